/*
 * Checks the login screen's two labelled fields and the retailers each agent name sees. It also
 * checks the alerts for an unknown name and for a server that cannot be reached, and that Exit
 * leaves from the login screen and from the retailer list.
 */
package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class LoginTest extends MIDletTest {
	@Test
	public void startShowsTheLoginScreen() throws Exception {
		shows(midlet.getLoginScreen());
		assertEquals("Username", midlet.getLoginScreen().get(0).getLabel());
		assertEquals("Password", midlet.getLoginScreen().get(1).getLabel());
	}

	@Test
	public void eachAgentSeesOnlyTheRetailersOfTheirSalesOfficer() throws Exception {
		logIn("agent_b");
		List retailers = (List) shows("Retailer List");
		assertEquals(2, retailers.size());
		assertEquals("Khan Kirana", retailers.getString(0));
		assertEquals("Reddy Mart", retailers.getString(1));
		// stop and start give a fresh server and MIDlet, so the second login begins again from the
		// login screen.
		stop();
		start();
		logIn("agent_a");
		retailers = (List) shows("Retailer List");
		assertEquals(3, retailers.size());
		assertEquals("Sharma General Store", retailers.getString(0));
		assertEquals("Patel Provisions", retailers.getString(2));
	}

	@Test
	public void anotherNameIsRefusedAndOkGoesBack() throws Exception {
		logIn("agent_c");
		Alert error = (Alert) shows("Error");
		assertEquals("Incorrect login name", error.getString());
		press(error, midlet.getOkCommand());
		shows(midlet.getLoginScreen());
	}

	@Test
	public void aFailedFetchOfTheRetailersSaysSoAndTheLoginScreenStartsAfresh() throws Exception {
		// With the server stopped, fetching the retailers fails, so an error alert shows instead
		// of the list.
		server.stop();
		logIn("agent_a");
		Alert error = (Alert) shows("Error");
		assertEquals("Could not get the List of Retailers", error.getString());
		press(error, Alert.DISMISS_COMMAND);
		// After the alert is dismissed, an unknown name must still get the ordinary refusal,
		// showing that the login screen works again.
		logIn("agent_c");
		assertEquals("Incorrect login name", ((Alert) shows("Error")).getString());
	}

	@Test
	public void exitFromTheLoginScreenAndFromTheRetailerList() throws Exception {
		press(midlet.getLoginScreen(), midlet.getExitCommand());
		// Exit ends the MIDlet, so the emulator's current MIDlet is no longer this one.
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
		stop();
		start();
		logIn("agent_a");
		press(shows("Retailer List"), midlet.getExitCommand());
		assertNotSame(midlet, MIDletBridge.getCurrentMIDlet());
	}
}
