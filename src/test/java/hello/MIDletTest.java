package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;

import org.junit.After;
import org.junit.Before;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.netbeans.microedition.lcdui.LoginScreen;

import zoho.ZohoServer;

/**
 * Starts the stand-in Zoho Creator server and HelloMIDlet in headless MicroEmulator,
 * and works the MIDlet as a user does, by commands on the screen that shows.
 */
public abstract class MIDletTest {
	protected ZohoServer server;
	protected HelloMIDlet midlet;
	protected DisplayAccess display;

	@Before
	public void start() throws Exception {
		// Port 0 lets the system pick a free port; getPort reads which one.
		server = new ZohoServer(0);
		// Set before the MIDlet starts, as Zoho reads it once, when it is made.
		System.setProperty("zoho.url", "http://localhost:" + server.getPort());
		Headless.main(new String[] {"--usesystemclassloader", "hello.HelloMIDlet"});
		// The cast works only if HelloMIDlet comes from the same class loader as this test.
		midlet = (HelloMIDlet) MIDletBridge.getCurrentMIDlet();
		display = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
		// The login screen's title.
		shows("loginScreen");
	}

	@After
	public void stop() {
		server.stop();
	}

	// waits for the screen of that title, as the display and a wait screen's task take a while
	protected Displayable shows(String title) throws InterruptedException {
		// At most 100 waits of 50 ms, about 5 seconds, then the assertion fails and names the
		// screen shown.
		for (int i = 0; i < 100 && (display.getCurrent() == null || !title.equals(display.getCurrent().getTitle())); i++) {
			Thread.sleep(50);
		}
		assertEquals(title, display.getCurrent().getTitle());
		return display.getCurrent();
	}

	protected Displayable shows(Displayable screen) throws InterruptedException {
		for (int i = 0; i < 100 && display.getCurrent() != screen; i++) {
			Thread.sleep(50);
		}
		assertSame(screen, display.getCurrent());
		return screen;
	}

	// presses a command once the screen shows
	protected void press(Displayable screen, Command command) throws InterruptedException {
		// Calls the listener directly, as a key press would, once the screen is current.
		display.commandAction(command, shows(screen));
	}

	protected void logIn(String name) throws InterruptedException {
		((TextField) midlet.getLoginScreen().get(0)).setString(name);
		// The password is left empty.
		press(midlet.getLoginScreen(), LoginScreen.LOGIN_COMMAND);
	}

	// logs in as agent_a and chooses a retailer; returns the operations menu
	protected List chooseRetailer(int index) throws InterruptedException {
		logIn("agent_a");
		return chooseAnotherRetailer(index);
	}

	protected List chooseAnotherRetailer(int index) throws InterruptedException {
		List retailers = (List) shows("Retailer List");
		// Selects the retailer and then presses Ok.
		retailers.setSelectedIndex(index, true);
		press(retailers, midlet.getOkCommand());
		return (List) shows(midlet.getOperation());
	}

	// opens an entry of the operations menu: 0 Order, 1 Collection, 2 Order History
	protected void operation(int index) throws InterruptedException {
		// Selects the entry and presses List.SELECT_COMMAND, as choosing it on a phone does.
		midlet.getOperation().setSelectedIndex(index, true);
		press(midlet.getOperation(), List.SELECT_COMMAND);
	}
}
