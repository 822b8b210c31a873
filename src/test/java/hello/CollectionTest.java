package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

public class CollectionTest extends MIDletTest {
	@Test
	public void aSavedCollectionIsOnTheServerAndLowersTheOutstandingAmount() throws Exception {
		// Operation 1 is Collection; chooseRetailer logs in as agent_a and returns once the
		// operations menu shows.
		chooseRetailer(1);
		operation(1);
		shows(midlet.getCollection());
		assertEquals("8300", midlet.getOutstandingItem().getText());
		assertEquals("28-Nov-2026", midlet.getLastCollectedItem().getText());
		midlet.getCollectionField().setString("500");
		press(midlet.getCollection(), midlet.getSaveCommand());
		shows(midlet.getOperation());
		// The server lowers Outstanding by the posted Amount: 8300 - 500 = 7800, in Retailers row
		// 1, whose ID is the "2" posted as Retailer.
		assertEquals(1, server.records.get("Collections").size());
		Map<String, String> collection = server.records.get("Collections").get(0);
		assertEquals("2 500", collection.get("Retailer") + " " + collection.get("Amount"));
		assertEquals("7800", server.records.get("Retailers").get(1).get("Outstanding"));
		operation(1);
		shows(midlet.getCollection());
		assertEquals("7800", midlet.getOutstandingItem().getText());
		// The server dates Last_Collection with LocalDate.now() in the dd-MMM-yyyy pattern, so the
		// expected text is built the same way.
		assertEquals(LocalDate.now().format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH)), midlet.getLastCollectedItem().getText());
		assertEquals("", midlet.getCollectionField().getString());
	}

	@Test
	public void backLeavesWithoutSavingAndEmptiesTheField() throws Exception {
		chooseRetailer(1);
		operation(1);
		midlet.getCollectionField().setString("500");
		press(midlet.getCollection(), midlet.getCollectionBackCommand());
		shows(midlet.getOperation());
		assertEquals("", midlet.getCollectionField().getString());
		assertEquals(0, server.records.get("Collections").size());
	}

	@Test
	public void aCollectionTheServerRefusesLeavesTheCollectionScreen() throws Exception {
		chooseRetailer(1);
		operation(1);
		// The field is left empty, so the server's Integer.parseInt of "" fails and it answers
		// 400, which makes the request throw.
		press(midlet.getCollection(), midlet.getSaveCommand());
		// The wait screen runs its task on its own thread, so the test sleeps before it reads
		// hasFailed.
		Thread.sleep(500);
		assertTrue(midlet.getCollectionTask().hasFailed());
		shows(midlet.getCollection());
		assertEquals("8300", server.records.get("Retailers").get(1).get("Outstanding"));
		assertEquals(0, server.records.get("Collections").size());
	}
}
