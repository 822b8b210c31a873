package hello;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The data the screens show, read from and sent to the Zoho Creator application:
 * the retailers of the logged-in sales officer, the items with their prices and
 * the order being taken for the current retailer.
 */
public class ZohoRetailers 
{
	private Zoho zoho;
	/**
	 * Kept so that getOutstandingCollection can read the same retailers again.
	 */
	private int soId;
	private Vector retailers = new Vector();	// records of the Retailers view
	private int currentRetailer;
	private Vector items = new Vector();	// records of the Items view
	/**
	 * These start empty, so totals are 0 before getItems. After resetItems they are as long as
	 * items.
	 */
	private Integer[] quantities = new Integer[0];
	private Integer[] values = new Integer[0];
	private Integer[] stockValues = new Integer[0];

	public ZohoRetailers (Zoho zoho) 
	{
		this.zoho = zoho;
	}

	/**
	 * Reads the retailers of a sales officer.
	 */
	public void getRetailers(int soId) throws IOException
	{
		this.soId = soId;
		retailers = zoho.getRecords("Retailers", "SO_ID", String.valueOf(soId));
	}

	/**
	 * Reads again the outstanding amount and last collection date of each retailer.
	 */
	public void getOutstandingCollection() throws IOException
	{
		// This reads the whole list again. currentRetailer stays an index into it, so it points at
		// the same retailer only if the server returns them in the same order.
		getRetailers(soId);
	}

	public int getTotal() 
	{
		return retailers.size();
	}

	public String getRetailer(int index) 
	{
		return getRetailerField(index, "Name");
	}

	public void setCurrentRetailer(int index) 
	{
		currentRetailer = index;
	}

	public String getOutstanding() 
	{
		return getRetailerField(currentRetailer, "Outstanding");
	}

	public String getLastCollectionDate() 
	{
		return getRetailerField(currentRetailer, "Last_Collection");
	}

	private String getRetailerField(int index, String field) 
	{
		return getField(retailers, index, field);
	}

	private static String getField(Vector records, int index, String field) 
	{
		// A field the record lacks gives null; an index out of range throws
		// ArrayIndexOutOfBoundsException.
		return (String) ((Hashtable) records.elementAt(index)).get(field);
	}

	/**
	 * Reads the items and their prices, and starts an empty order.
	 * @return the number of items
	 */
	public int getItems() throws IOException
	{
		items = zoho.getRecords("Items", null, null);
		// Resizes the three arrays to the new item count; without this, indexes past the old count
		// would throw.
		resetItems();
		return items.size();
	}

	public int getItemCount() 
	{
		return items.size();
	}

	public String getItem(int index) 
	{
		return getField(items, index, "Name");
	}

	public Integer getItemPrice(int index) 
	{
		// Price must be a whole number: "12.5" or an empty value throws NumberFormatException.
		return new Integer(Integer.parseInt(getField(items, index, "Price")));
	}

	public Integer getItemQuantity(int index) 
	{
		return quantities[index];
	}

	public Integer getItemValue(int index) 
	{
		return values[index];
	}

	public Integer getItemStockValue(int index) 
	{
		return stockValues[index];
	}

	public void setItemQuantity(int index, Integer quantity) 
	{
		// Must not be null, as sum and sendOrder call intValue on every element.
		quantities[index] = quantity;
	}

	public void setItemValue(int index, Integer value) 
	{
		values[index] = value;
	}

	public void setItemStockValue(int index, Integer stockValue) 
	{
		stockValues[index] = stockValue;
	}

	public Integer getItemQuantityTotal() 
	{
		return sum(quantities);
	}

	public Integer getItemValueTotal() 
	{
		return sum(values);
	}

	public Integer getItemStockValueTotal() 
	{
		return sum(stockValues);
	}

	private static Integer sum(Integer[] numbers) 
	{
		int total = 0;
		for (int i = 0; i < numbers.length; i++) {
			// An int total wraps around without error past Integer.MAX_VALUE.
			total += numbers[i].intValue();
		}
		return new Integer(total);
	}

	/**
	 * Sets the quantity, value and stock of every item to 0.
	 */
	public void resetItems() 
	{
		int count = items.size();
		quantities = new Integer[count];
		values = new Integer[count];
		stockValues = new Integer[count];
		for (int i = 0; i < count; i++) {
			// The three arrays share one Integer(0). It cannot change, and the setters replace
			// elements rather than alter them.
			quantities[i] = values[i] = stockValues[i] = new Integer(0);
		}
	}

	/**
	 * Records the current retailer's order on the server: the lines that hold something.
	 */
	public void sendOrder() throws IOException
	{
		String[] fields = {"Retailer", "Item", "Quantity", "Value", "Stock"};
		for (int i = 0; i < items.size(); i++) {
			// Lines whose three figures are all zero or less are not sent. Each line is its own
			// request, so an IOException stops the rest while earlier lines stay recorded on the
			// server.
			if (quantities[i].intValue() > 0 || values[i].intValue() > 0 || stockValues[i].intValue() > 0) {
				// The retailer is sent by its ID and the item by its name.
				zoho.addRecord("Orders", fields, new String[] {getRetailerField(currentRetailer, "ID"), getItem(i),
						quantities[i].toString(), values[i].toString(), stockValues[i].toString()});
			}
		}
	}

	/**
	 * Records today's collection for the current retailer, then reads the new figures.
	 */
	public void uploadCollection(String amount) throws IOException
	{
		zoho.addRecord("Collections", new String[] {"Retailer", "Amount"}, new String[] {getRetailerField(currentRetailer, "ID"), amount});
		// Reads the retailers again so that Outstanding and Last_Collection show the server's new
		// figures. If addRecord throws, nothing is read.
		getOutstandingCollection();
	}

	/**
	 * Reads the orders sent for the current retailer, one line of text a record.
	 */
	public Vector getOrderHistory() throws IOException
	{
		Vector orders = zoho.getRecords("Orders", "Retailer", getRetailerField(currentRetailer, "ID"));
		Vector lines = new Vector();
		for (int i = 0; i < orders.size(); i++) {
			Hashtable order = (Hashtable) orders.elementAt(i);
			// A missing field shows as "null". For example: "28-Nov-2026 Tea 250g: 4 / 360".
			lines.addElement(order.get("Added_Time") + " " + order.get("Item") + ": " + order.get("Quantity") + " / " + order.get("Value"));
		}
		return lines;
	}
}
