package hello;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Map;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.List;

import org.junit.Test;
import org.netbeans.microedition.lcdui.SimpleTableModel;

public class OrderTest extends MIDletTest {
	private String row(int row) {
		SimpleTableModel model = midlet.getTableModel();
		// Columns 0 to 3 are name, quantity, value and stock, so a row reads like [Soap, 4, 100,
		// 7].
		return Arrays.toString(new String[] {model.getValue(0, row), model.getValue(1, row), model.getValue(2, row), model.getValue(3, row)});
	}

	// Edit Order on a row of the table, typing a quantity and a stock
	private void edit(int row, String quantity, String stock) throws InterruptedException {
		midlet.getTableItem().setSelectedIndex(row, true);
		press(midlet.getOrder(), midlet.getEditOrderCommand());
		shows(midlet.getItemOrder());
		midlet.getQuantityField().setString(quantity);
		// setString does not notify item listeners, so the test calls itemStateChanged to make the
		// MIDlet compute the value; the stock field gets no such call.
		midlet.itemStateChanged(midlet.getQuantityField());
		midlet.getStockField().setString(stock);
	}

	private void openOrder() throws InterruptedException {
		chooseRetailer(1);
		operation(0);
		shows(midlet.getOrder());
	}

	@Test
	public void choosingARetailerTitlesItsScreensAndResetsTheOrder() throws Exception {
		List operations = chooseRetailer(1);
		assertEquals("Gupta Traders", operations.getTitle());
		assertEquals("[Order, Collection, Order History]", Arrays.toString(new String[] {operations.getString(0), operations.getString(1), operations.getString(2)}));
		operation(0);
		// A confirmed quantity for one retailer must not carry over: choosing another retailer
		// retitles both screens and brings the line back to zero.
		edit(1, "4", "");
		press(midlet.getItemOrder(), midlet.getItemOrderOkCommand());
		press(midlet.getOrder(), midlet.getOrderBackCommand());
		press(operations, midlet.getOperationBackCommand());
		chooseAnotherRetailer(2);
		assertEquals("Patel Provisions", midlet.getOrder().getTitle());
		assertEquals("Patel Provisions", midlet.getItemOrder().getTitle());
		assertEquals("[Soap, 0, 0, 0]", row(1));
		assertEquals("[Total, 0, 0, 0]", row(5));
	}

	@Test
	public void orderTableListsEveryItemAndATotalRow() throws Exception {
		openOrder();
		assertEquals(6, midlet.getTableItem().size());
		assertEquals("[Tea 250g, 0, 0, 0]", row(0));
		assertEquals("[Rice 5kg, 0, 0, 0]", row(4));
		assertEquals("[Total, 0, 0, 0]", row(5));
	}

	@Test
	public void editingALineComputesItsValueAndTheTotals() throws Exception {
		openOrder();
		edit(1, "4", "7");
		assertEquals("Soap", midlet.getNameItem().getText());
		// Soap costs 25, so a quantity of 4 gives the value 100.
		assertEquals("25", midlet.getPriceItem().getText());
		assertEquals("100", midlet.getValueField().getString());
		press(midlet.getItemOrder(), midlet.getItemOrderOkCommand());
		edit(0, "2", "");
		press(midlet.getItemOrder(), midlet.getItemOrderOkCommand());
		shows(midlet.getOrder());
		assertEquals("[Soap, 4, 100, 7]", row(1));
		// Totals add the lines: quantity 4 + 2 = 6, value 100 + 180 = 280 (two Tea 250g at 90),
		// stock 7 from Soap alone.
		assertEquals("[Total, 6, 280, 7]", row(5));
		edit(1, "9", "");
		// Cancel drops the typed 9, so the row keeps the figures last confirmed with OK.
		press(midlet.getItemOrder(), midlet.getCancelCommand());
		shows(midlet.getOrder());
		assertEquals("[Soap, 4, 100, 7]", row(1));
	}

	@Test
	public void anEmptyQuantityIsNoneAndTheTotalRowIsNotEditable() throws Exception {
		openOrder();
		edit(1, "", "");
		// An empty quantity counts as 0, so the value is 0 as well.
		assertEquals("0", midlet.getValueField().getString());
		press(midlet.getItemOrder(), midlet.getItemOrderOkCommand());
		assertEquals("[Soap, 0, 0, 0]", row(1));
		midlet.getTableItem().setSelectedIndex(5, true);
		press(midlet.getOrder(), midlet.getEditOrderCommand());
		// shows would wait for a screen change, so the test sleeps and then checks that Edit Order
		// on the Total row left the Order screen current.
		Thread.sleep(200);
		assertSame(midlet.getOrder(), display.getCurrent());
	}

	@Test
	public void resetOrderSetsEveryLineToZero() throws Exception {
		openOrder();
		edit(1, "4", "7");
		press(midlet.getItemOrder(), midlet.getItemOrderOkCommand());
		press(midlet.getOrder(), midlet.getResetOrderCommand());
		for (int row = 0; row < 6; row++) {
			// The row text is the failure message, so a row that still holds figures shows which
			// one it is.
			assertTrue(row(row), row(row).endsWith(", 0, 0, 0]"));
		}
	}

	@Test
	public void aSentOrderIsOnTheServerAndInItsRetailersOrderHistoryOnly() throws Exception {
		openOrder();
		edit(0, "4", "");
		press(midlet.getItemOrder(), midlet.getItemOrderOkCommand());
		press(midlet.getOrder(), midlet.getSendOrderCommand());
		Alert uploaded = (Alert) shows("alert");
		assertEquals("Your Order has been uploaded.", uploaded.getString());
		press(uploaded, Alert.DISMISS_COMMAND);
		shows(midlet.getOrder());
		assertEquals(1, server.records.get("Orders").size());
		Map<String, String> order = server.records.get("Orders").get(0);
		// Only Tea 250g holds a figure, so the server gets a single record: retailer ID 2,
		// quantity 4, value 4 × 90 = 360, stock 0.
		assertEquals("2 Tea 250g 4 360 0", String.join(" ", order.get("Retailer"), order.get("Item"), order.get("Quantity"), order.get("Value"), order.get("Stock")));
		press(midlet.getOrder(), midlet.getOrderBackCommand());
		operation(2);
		List history = (List) shows(midlet.getOrderHistory());
		assertEquals("Gupta Traders", history.getTitle());
		assertEquals(1, history.size());
		// A history line is the record's Added_Time, then the item, then quantity / value.
		assertEquals(order.get("Added_Time") + " Tea 250g: 4 / 360", history.getString(0));
		press(history, midlet.getOrderHistoryBackCommand());
		press(midlet.getOperation(), midlet.getOperationBackCommand());
		// The history is read by the current retailer's ID, so the first retailer, with nothing
		// sent, must show an empty list under its own name.
		chooseAnotherRetailer(0);
		operation(2);
		assertEquals("Sharma General Store", shows(history).getTitle());
		assertEquals(0, history.size());
	}

	@Test
	public void aFailedSendSaysSo() throws Exception {
		openOrder();
		edit(0, "4", "");
		press(midlet.getItemOrder(), midlet.getItemOrderOkCommand());
		// The server stops only after the line is entered, so only the send fails and the error
		// alert returns to the Order screen.
		server.stop();
		press(midlet.getOrder(), midlet.getSendOrderCommand());
		Alert error = (Alert) shows("Error");
		assertEquals("Your Order could not be uploaded.", error.getString());
		press(error, Alert.DISMISS_COMMAND);
		shows(midlet.getOrder());
	}
}
