package hello;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.netbeans.microedition.lcdui.LoginScreen;
import org.netbeans.microedition.lcdui.SimpleTableModel;
import org.netbeans.microedition.lcdui.TableItem;
import org.netbeans.microedition.lcdui.WaitScreen;
import org.netbeans.microedition.util.Executable;
import org.netbeans.microedition.util.SimpleCancellableTask;

public class HelloMIDlet 
	extends MIDlet
	implements CommandListener, ItemStateListener
{
	
	private boolean midletPaused = false;
	private Zoho zoho;
	private ZohoRetailers retailers;
	private String selectedRetailer;
	private int selectedRetailerId;
	/**
	 * Stays -1 until login sets it. A positive value selects the agent whose retailers are
	 * fetched.
	 */
	private int so_id = -1;

	private Command okCommand;
	private Command orderBackCommand;
	private Command sendOrderCommand;
	private Command itemOrderOkCommand;
	private Command cancelCommand;
	private Command editOrderCommand;
	private Command operationBackCommand;
	private Command operationOkCommand;
	private Command exitCommand;
	private Command resetOrderCommand;
	private Command collectionBackCommand;
	private Command saveCommand;
	private Command orderHistoryBackCommand;
	private List Retailers;
	private Form Order;
	private TableItem tableItem;
	private List Operation;
	private List OrderHistory;
	private Form ItemOrder;
	private StringItem nameItem;
	private TextField valueField;
	private StringItem priceItem;
	private TextField quantityField;
	private TextField stockField;
	private WaitScreen SendingOrder;
	private Alert uploadedAlert;
	private WaitScreen GettingRetailer;
	private LoginScreen loginScreen;
	private Form Collection;
	private StringItem lastCollectedItem;
	private StringItem outstandingItem;
	private TextField collectionField;
	private Alert Error;
	private WaitScreen sendingCollection;
	private org.netbeans.microedition.lcdui.SimpleTableModel tableModel;
	private org.netbeans.microedition.util.SimpleCancellableTask sendOrderTask;
	private Image waitImage;
	private org.netbeans.microedition.util.SimpleCancellableTask retailersTask;
	private org.netbeans.microedition.util.SimpleCancellableTask collectionTask;

	public HelloMIDlet () 
	{
	}
	
	private void initialize()
	{
		zoho = new Zoho();
		retailers = new ZohoRetailers(zoho);

	}

	public void startMIDlet() 
	{
		switchDisplayable (null, getLoginScreen ());
	}

	public void resumeMIDlet() 
	{
	}

	/**
	 * With an alert, the alert is shown first and nextDisplayable follows when it is dismissed or
	 * times out.
	 */
	public void switchDisplayable (Alert alert, Displayable nextDisplayable) 
	{
		Display display = getDisplay ();
		if (alert == null) 
		{
			display.setCurrent (nextDisplayable);
		} else {
			display.setCurrent (alert, nextDisplayable);
		}
	}

	public void commandAction(Command command, Displayable displayable) 
	{
		if (displayable == Collection) {
			if (command == collectionBackCommand) {
				// Leaving without saving discards the typed amount, so it does not reappear on the
				// next visit.
				collectionField.setString("");	// Not send collection, so reset the field
				switchDisplayable (null, getOperation());
			} else if (command == saveCommand) {
				switchDisplayable (null, getSendingCollection());			
			}
		} else if (displayable == OrderHistory) {
			if (command == orderHistoryBackCommand) {
				switchDisplayable (null, getOperation());
			}
		} else if (displayable == Error) {
			if (command == okCommand) {
				switchDisplayable (null, getLoginScreen());				
			}
		} else if (displayable == GettingRetailer) {
			if (command == WaitScreen.FAILURE_COMMAND) {
				switchDisplayable (new Alert("Error", "Could not get the List of Retailers", null, AlertType.ERROR), getLoginScreen());
			} else if (command == WaitScreen.SUCCESS_COMMAND) {
				switchDisplayable (null, getRetailers());
			}
		} else if (displayable == ItemOrder) {
			if (command == cancelCommand) {
				switchDisplayable (null, getOrder());
			} else if (command == itemOrderOkCommand) {
				saveOrder();
				switchDisplayable (null, getOrder());				
			}
		} else if (displayable == Operation) {
			if (command == List.SELECT_COMMAND) {
				OperationAction();
			} else if (command == operationBackCommand) {
				switchDisplayable (null, getRetailers());			
			} else if (command == operationOkCommand) {
				OperationAction();
			}
		} else if (displayable == Order) {
			if (command == orderBackCommand) {
				switchDisplayable (null, getOperation());			
			} else if (command == resetOrderCommand) {
				resetOrderTable ();
			} else if (command == sendOrderCommand) {
				switchDisplayable (null, getSendingOrder());			
				// save order items
			} else if (command == editOrderCommand) {
				// Row indices equal to getItemCount() or beyond are the extra totals row added by
				// getTableModel, so only rows 0 to getItemCount()-1 open the item editor.
				if(tableItem.getSelectedCellRow() < retailers.getItemCount()) {
					// the last row holds the totals and is not editable
					switchDisplayable (null, getItemOrder());
					initItemOrderForm();	// set field values
				}
			}
		} else if (displayable == Retailers) {
			if (command == List.SELECT_COMMAND) {
				RetailersAction();
			} else if (command == exitCommand) {
				exitMIDlet();
			} else if (command == okCommand) { 				
				selectedRetailer = Retailers.getString (Retailers.getSelectedIndex());
				retailers.setCurrentRetailer(Retailers.getSelectedIndex());
				switchDisplayable (null, getOperation());
				// Screens created later take their title from selectedRetailer when built. Screens
				// that already exist keep their old title, so they are retitled here.
				if (Order != null) {
					Order.setTitle(selectedRetailer);
				}
				if (Operation != null) {
					Operation.setTitle(selectedRetailer);
				}
				if (ItemOrder != null) {
					ItemOrder.setTitle(selectedRetailer);
				}
				if (Collection != null) {
					Collection.setTitle(selectedRetailer);
				}
				if (OrderHistory != null) {
					OrderHistory.setTitle(selectedRetailer);
				}
				
				// The table exists only after the Order screen has been opened once. When it
				// exists, it is zeroed so the new retailer starts with an empty order.
				if (tableModel != null) {
					resetOrderTable(); 		// set quantity, value and stock fields to 0
				}
			}
			
		} else if (displayable == SendingOrder) {
			// In both outcomes the user returns to the Order screen with the table unchanged.
			if (command == WaitScreen.FAILURE_COMMAND) {
				switchDisplayable (new Alert("Error", "Your Order could not be uploaded.", null, AlertType.ERROR), getOrder());
			} else if (command == WaitScreen.SUCCESS_COMMAND) {
				switchDisplayable (getUploadedAlert(), getOrder());
			}
		} else if (displayable == loginScreen) {
			if (command == LoginScreen.LOGIN_COMMAND) {	
				login ();
			} else if (command == exitCommand) {
				exitMIDlet();
			}
		} else if (displayable == sendingCollection) {
			// On failure the Collection form is shown again with the typed amount kept, so it can
			// be retried.
			if (command == WaitScreen.FAILURE_COMMAND) {
				switchDisplayable (null, getCollection());
			} else if (command == WaitScreen.SUCCESS_COMMAND) {
				switchDisplayable (null, getOperation());
			}
		}
	}
	/**
	 * Fills the edit form from retailers for the selected row. A quantity, value or stock of zero
	 * or less is shown as an empty field instead of a number.
	 */
	public void initItemOrderForm() {
		int tableIndex = tableItem.getSelectedCellRow();
		
		nameItem.setText(retailers.getItem(tableIndex));
		priceItem.setText(retailers.getItemPrice(tableIndex).toString());

		if(retailers.getItemQuantity(tableIndex).intValue() > 0){
			quantityField.setString(retailers.getItemQuantity(tableIndex).toString());
		} else {
			quantityField.setString("");
		}
		if(retailers.getItemValue(tableIndex).intValue() > 0){
			valueField.setString(retailers.getItemValue(tableIndex).toString());
		} else {
			valueField.setString("");
		}
		if(retailers.getItemStockValue(tableIndex).intValue() > 0){
			stockField.setString(retailers.getItemStockValue(tableIndex).toString());
		} else {
			stockField.setString("");
		}
		// Puts focus on the quantity field, which is the one whose edits recompute the value.
		getDisplay ().setCurrentItem(quantityField);
	}
	/**
	 * Copies the edit form back into retailers and the table for the selected row. An empty field
	 * leaves the stored value and the cell unchanged. The totals row is then rewritten from the
	 * totals in retailers, so it stays in step even when nothing was entered.
	 */
	public void saveOrder() {
		int tableIndex = tableItem.getSelectedCellRow();
		// The totals row index equals the item count, matching the layout built in getTableModel.
		int lastRow = retailers.getItemCount();
		
		String quant = quantityField.getString();
		String value = valueField.getString();
		String stock = stockField.getString();
		
		if(quant.length() > 0){
			retailers.setItemQuantity(tableIndex, new Integer(Integer.parseInt(quant)));
			tableModel.setValue(1, tableIndex, quant);			
		}
		if(value.length() > 0){
			retailers.setItemValue(tableIndex, new Integer(Integer.parseInt(value)));
			tableModel.setValue(2, tableIndex, value);
		}
		if(stock.length() > 0){
			retailers.setItemStockValue(tableIndex, new Integer(Integer.parseInt(stock)));
			tableModel.setValue(3, tableIndex, stock);						
		}		
		tableModel.setValue(1, lastRow, retailers.getItemQuantityTotal().toString());
		tableModel.setValue(2, lastRow, retailers.getItemValueTotal().toString());
		tableModel.setValue(3, lastRow, retailers.getItemStockValueTotal().toString());
	} // end of saveOrder()

	public void resetOrderTable () {
		retailers.resetItems();
		// The + 1 covers the totals row, so it is zeroed along with every item row.
		int itemCount = retailers.getItemCount() + 1;
		
		for (int i = 0; i < itemCount; i++) {
			 tableModel.setValue(1, i, "0");
			 tableModel.setValue(2, i, "0");
			 tableModel.setValue(3, i, "0");		 
		}
	} // end of resetOrderTable ()

	/**
	 * Returns an initiliazed instance of okCommand component.
	 * @return the initialized component instance
	 */
	public Command getOkCommand() {
		if (okCommand == null) {
			okCommand = new Command("Ok", Command.OK, 0);
		}
		return okCommand;
	}
	/**
	 * Performs an action assigned to the selected list element in the Retailers component.
	 */
	public void RetailersAction() {
		// Picking an entry does the same as pressing Ok on the list.
		selectedRetailer = getRetailers().getString(getRetailers().getSelectedIndex());
		commandAction (getOkCommand(), getRetailers());	// choosing an entry is as its Ok
	}
	/**
	 * Performs an action assigned to the selected list element in the Operation component.
	 */
	public void OperationAction() {
		String selectedString = getOperation().getString(getOperation().getSelectedIndex());
		if (selectedString != null) {
			if (selectedString.equals("Order")) {
				switchDisplayable (null, getOrder());
			} else if (selectedString.equals("Collection")) {
				// The switch comes first because getCollection creates outstandingItem and
				// lastCollectedItem, which are written on the next lines.
				switchDisplayable (null, getCollection());
				outstandingItem.setText(retailers.getOutstanding().toString());
				lastCollectedItem.setText(retailers.getLastCollectionDate());				
			} else if (selectedString.equals("Order History")) {
				// getOrderHistory also creates the list, which is why the OrderHistory field can
				// be used directly below. The list is cleared on every visit so entries are not
				// appended twice.
				getOrderHistory().deleteAll();
				// If the history cannot be read, the list is shown with only the entries appended
				// before the failure, possibly none.
				try {
					Vector orders = retailers.getOrderHistory();
					for (int i = 0; i < orders.size(); i++) {
						OrderHistory.append((String) orders.elementAt(i), null);
					}
				} catch (IOException ex) {
				}
				switchDisplayable (null, OrderHistory);
			}
		}
	}
	/**
	 * Initilizes the Order component.
	 */
	public Form getOrder() {
		if (Order == null) {
			// The title is selectedRetailer at the time of creation. Later retailer changes
			// retitle the form in commandAction.
			Order = new Form(selectedRetailer, new Item[] {getTableItem()});
			Order.addCommand(getEditOrderCommand());
			Order.addCommand(getSendOrderCommand());
			Order.addCommand(getOrderBackCommand());
			Order.addCommand(getResetOrderCommand());
			Order.setCommandListener(this);
		}
		return Order;
	}
	/**
	 * Initilizes the OrderHistory component.
	 */
	public List getOrderHistory() {
		if (OrderHistory == null) {
			OrderHistory = new List(selectedRetailer, List.IMPLICIT);
			OrderHistory.addCommand(getOrderHistoryBackCommand());
			OrderHistory.setCommandListener(this);
		}
		return OrderHistory;
	}
	/**
	 * Returns an initiliazed instance of orderHistoryBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getOrderHistoryBackCommand() {
		if (orderHistoryBackCommand == null) {
			orderHistoryBackCommand = new Command("Back", Command.BACK, 0);
		}
		return orderHistoryBackCommand;
	}
	/**
	 * Returns an initiliazed instance of collectionBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getCollectionBackCommand() {
		if (collectionBackCommand == null) {
			collectionBackCommand = new Command("Back", Command.BACK, 0);
		}
		return collectionBackCommand;
	}
	/**
	 * Initilizes the Operation component.
	 */
	public List getOperation() {
		if (Operation == null) {
			Operation = new List(selectedRetailer, List.IMPLICIT);
			Operation.append("Order", null);
			Operation.append("Collection", null);
			Operation.append("Order History", null);
			Operation.addCommand(getOperationBackCommand());
			Operation.addCommand(getOperationOkCommand());
			Operation.setCommandListener(this);
			// Starts with no entry marked as selected.
			Operation.setSelectedFlags(new boolean[] {false, false, false});
		}
		return Operation;
	}

	/**
	 * Returns an initiliazed instance of tableItem component.
	 * @return the initialized component instance
	 */
	public TableItem getTableItem() {
		if (tableItem == null) {
			tableItem = new TableItem(getDisplay (), "");
			tableItem.setModel(getTableModel());
			tableItem.setBorders(true);
		}
		return tableItem;
	}
	/**
	 * Returns an initiliazed instance of tableModel component.
	 * @return the initialized component instance
	 */
	public org.netbeans.microedition.lcdui.SimpleTableModel getTableModel() {
		if (tableModel == null) {
			// Starts empty and gets its rows from setValues below. The column order Name,
			// quantity, value and stock matches columns 0 to 3 written by saveOrder and
			// resetOrderTable.
			tableModel = new org.netbeans.microedition.lcdui.SimpleTableModel(new String[0][], new String[] {"Name", "Qantity", "Value", "Stock"});
			int numRows = retailers.getItemCount();
			// The item list is fetched here only when retailers holds none yet. If the fetch
			// throws IOException, numRows stays 0 and the table holds just the Total row.
			if (numRows == 0) {
				try {
					numRows = retailers.getItems();
				} catch (IOException ex) {
				}
			}
			// The model has one row per item plus a final "Total" row, so with 3 items the rows
			// are 0 to 2 for items and 3 for totals.
			String[][] values = new String[numRows + 1][4];
			for (int i = 0; i < numRows; i++) {
				values[i][0] = retailers.getItem(i);
				values[i][1] = "0";
				values[i][2] = "0";
				values[i][3] = "0";
			}
			values[numRows][0] = "Total";
			values[numRows][1] = "0";
			values[numRows][2] = "0";
			values[numRows][3] = "0";
			
			tableModel.setValues(values);
		}
		return tableModel;
	}
	/**
	 * Returns an initiliazed instance of orderBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getOrderBackCommand() {
		if (orderBackCommand == null) {
			orderBackCommand = new Command("Back", Command.BACK, 0);
		}
		return orderBackCommand;
	}
	/**
	 * Returns an initiliazed instance of sendOrderCommand component.
	 * @return the initialized component instance
	 */
	public Command getSendOrderCommand() {
		if (sendOrderCommand == null) {
			sendOrderCommand = new Command("Send Order", Command.ITEM, 0);
		}
		return sendOrderCommand;
	}
	/**
	 * Returns an initiliazed instance of operationBackCommand component.
	 * @return the initialized component instance
	 */
	public Command getOperationBackCommand() {
		if (operationBackCommand == null) {
			operationBackCommand = new Command("Back", Command.BACK, 0);
		}
		return operationBackCommand;
	}
	/**
	 * Returns an initiliazed instance of itemOrderOkCommand component.
	 * @return the initialized component instance
	 */
	public Command getItemOrderOkCommand() {
		if (itemOrderOkCommand == null) {
			itemOrderOkCommand = new Command("Ok", Command.OK, 0);
		}
		return itemOrderOkCommand;
	}
	/**
	 * Returns an initiliazed instance of cancelCommand component.
	 * @return the initialized component instance
	 */
	public Command getCancelCommand() {
		if (cancelCommand == null) {
			cancelCommand = new Command("Cancel", Command.CANCEL, 0);
		}
		return cancelCommand;
	}
	/**
	 * Initilizes the ItemOrder component.
	 */
	public Form getItemOrder() {
		if (ItemOrder == null) {
			ItemOrder = new Form(selectedRetailer, new Item[] {getNameItem(), getPriceItem(), getQuantityField(), getValueField(), getStockField()});
			ItemOrder.addCommand(getItemOrderOkCommand());
			ItemOrder.addCommand(getCancelCommand());
			ItemOrder.setCommandListener(this);
			ItemOrder.setItemStateListener(this);
		}
		return ItemOrder;
	}
	/**
	 * Keeps the value field equal to quantity times item price while the quantity is typed. For
	 * example, quantity 4 at price 25 gives a value of 100. An empty quantity counts as 0.
	 */
	public void itemStateChanged(Item item) {
		int tableIndex = tableItem.getSelectedCellRow();
		Integer quant, value;
		if (item == quantityField) {
			String quantString = quantityField.getString();
			if (quantString.length() == 0) {
				quantString = "0";
			}
			try {
				quant = new Integer(Integer.parseInt(quantString));
			} catch (NumberFormatException ex) {
				quant = new Integer(0);	// a lone minus sign or too long a number
			}
			value = new Integer( quant.intValue() * retailers.getItemPrice(tableIndex).intValue());
			valueField.setString(value.toString());
		}
	}
	/**
	 * Returns an initiliazed instance of nameItem component.
	 * @return the initialized component instance
	 */
	public StringItem getNameItem() {
		if (nameItem == null) {
			nameItem = new StringItem("Item Name", null);
		}
		return nameItem;
	}
	/**
	 * Returns an initiliazed instance of quantityField component.
	 * @return the initialized component instance
	 */
	public TextField getQuantityField() {
		if (quantityField == null) {
			// NUMERIC restricts input to an integer, which saveOrder and itemStateChanged parse
			// with Integer.parseInt.
			quantityField = new TextField("Order Quantity", null, 32, TextField.NUMERIC);
		}
		return quantityField;
	}
	/**
	 * Returns an initiliazed instance of priceItem component.
	 * @return the initialized component instance
	 */
	public StringItem getPriceItem() {
		if (priceItem == null) {
			priceItem = new StringItem("Item Price", null);
		}
		return priceItem;
	}
	/**
	 * Returns an initiliazed instance of valueField component.
	 * @return the initialized component instance
	 */
	public TextField getValueField() {
		if (valueField == null) {
			valueField = new TextField("Order Value", null, 32, TextField.NUMERIC);
		}
		return valueField;
	}
	/**
	 * Returns an initiliazed instance of editOrderCommand component.
	 * @return the initialized component instance
	 */
	public Command getEditOrderCommand() {
		if (editOrderCommand == null) {
			editOrderCommand = new Command("Edit Order", Command.ITEM, 0);
		}
		return editOrderCommand;
	}
	/**
	 * Returns an initiliazed instance of exitCommand component.
	 * @return the initialized component instance
	 */
	public Command getExitCommand() {
		if (exitCommand == null) {
			exitCommand = new Command("Exit", Command.EXIT, 0);
		}
		return exitCommand;
	}
	/**
	 * Returns an initiliazed instance of operationOkCommand component.
	 * @return the initialized component instance
	 */
	public Command getOperationOkCommand() {
		if (operationOkCommand == null) {
			operationOkCommand = new Command("Ok", Command.OK, 0);
		}
		return operationOkCommand;
	}
	/**
	 * Returns an initiliazed instance of SendingOrder component.
	 * @return the initialized component instance
	 */
	public WaitScreen getSendingOrder() {
		if (SendingOrder == null) {
			SendingOrder = new WaitScreen(getDisplay());
			SendingOrder.setTitle("Uploading...");
			SendingOrder.setCommandListener(this);
			SendingOrder.setImage(getWaitImage());
			SendingOrder.setText("Uploading Order");
			SendingOrder.setTask(getSendOrderTask());
		}
		return SendingOrder;
	}
	/**
	 * Returns an initiliazed instance of sendOrderTask component.
	 * @return the initialized component instance
	 */
	public org.netbeans.microedition.util.SimpleCancellableTask getSendOrderTask() {
		if (sendOrderTask == null) {
			sendOrderTask = new org.netbeans.microedition.util.SimpleCancellableTask();
			sendOrderTask.setExecutable(new org.netbeans.microedition.util.Executable() {
				public void execute() throws Exception {
					retailers.sendOrder (); 
				}
			});
		}
		return sendOrderTask;
	}
	/**
	 * Returns an initiliazed instance of resetOrderCommand component.
	 * @return the initialized component instance
	 */
	public Command getResetOrderCommand() {
		if (resetOrderCommand == null) {
			resetOrderCommand = new Command("Reset Order", Command.ITEM, 0);
		}
		return resetOrderCommand;
	}
	/**
	 * Returns an initiliazed instance of uploadedAlert component.
	 * @return the initialized component instance
	 */
	public Alert getUploadedAlert() {
		if (uploadedAlert == null) {
			uploadedAlert = new Alert("alert", "Your Order has been uploaded.", null, AlertType.INFO);
			// FOREVER keeps the confirmation up until the user dismisses it, after which the Order
			// screen returns.
			uploadedAlert.setTimeout(Alert.FOREVER);
		}
		return uploadedAlert;
	}
	/**
	 * Returns an initiliazed instance of waitImage component.
	 * @return the initialized component instance
	 */
	public Image getWaitImage() {
		// If loading fails, this returns null and the wait screens show no image. Because the
		// field stays null, loading is tried again on the next call.
		if (waitImage == null) {
			try {
				waitImage = Image.createImage("/hello/ajax-loader.gif");
			} catch (java.io.IOException e) {
				e.printStackTrace();
			}
		}
		return waitImage;
	}
	/**
	 * Returns an initiliazed instance of loginScreen component.
	 * @return the initialized component instance
	 */
	public LoginScreen getLoginScreen() {
		if (loginScreen == null) {
			loginScreen = new LoginScreen(getDisplay());
			loginScreen.setLabelTexts("Username", "Password");
			loginScreen.setTitle("loginScreen");
			loginScreen.addCommand(LoginScreen.LOGIN_COMMAND);
			loginScreen.addCommand(getExitCommand());
			loginScreen.setCommandListener(this);
			loginScreen.setBGColor(0xFF3399FF);
			loginScreen.setFGColor(0x00000000);
			loginScreen.setUseLoginButton(false);
			loginScreen.setLoginButtonText("Login");
		}
		return loginScreen;
	}
	/**
	 * Returns an initiliazed instance of GettingRetailer component.
	 * @return the initialized component instance
	 */
	public WaitScreen getGettingRetailer() {
		if (GettingRetailer == null) {
			GettingRetailer = new WaitScreen(getDisplay());
			GettingRetailer.setTitle("Fetching...");
			GettingRetailer.setCommandListener(this);
			GettingRetailer.setImage(getWaitImage());
			GettingRetailer.setText("Waiting to get List of Retailers");
			GettingRetailer.setTask(getRetailersTask());
		}
		return GettingRetailer;
	}
	/**
	 * Returns an initiliazed instance of retailersTask component.
	 * @return the initialized component instance
	 */
	public org.netbeans.microedition.util.SimpleCancellableTask getRetailersTask() {
		if (retailersTask == null) {
			retailersTask = new org.netbeans.microedition.util.SimpleCancellableTask();
			retailersTask.setExecutable(new org.netbeans.microedition.util.Executable() {
				// so_id is set by login before this screen is shown, so the fetch uses the
				// logged-in agent's id.
				public void execute() throws Exception {
					retailers.getRetailers(so_id);
					retailers.getOutstandingCollection();
				}
			});
		}
		return retailersTask;
	}
	/**
	 * Initilizes the Retailers component.
	 */
	public List getRetailers() {
		// The list is filled only when first created, from whatever retailers holds after the
		// fetch task has run. It is first requested after GettingRetailer reports success.
		if (Retailers == null) {
			Retailers = new List("Retailer List", List.IMPLICIT);
			Retailers.addCommand(getOkCommand());
			Retailers.addCommand(getExitCommand());
			Retailers.setCommandListener(this);
			int count = retailers.getTotal();
			for (int i=0; i < count; i++) {
				Retailers.append(retailers.getRetailer(i), null);
			}
		}
		return Retailers;
	}
	/**
	 * Returns an initiliazed instance of stockField component.
	 * @return the initialized component instance
	 */
	public TextField getStockField() {
		if (stockField == null) {
			stockField = new TextField("Current Stock", null, 32, TextField.NUMERIC);
		}
		return stockField;
	}
	/**
	 * Only two user names give a positive so_id. Any other name leaves it at 0 and shows the error
	 * alert, whose Ok returns to the login screen.
	 */
	public void login() {
		so_id = 0;
		if (loginScreen.getUsername().equals ("agent_b"))
			so_id = 2;
		if (loginScreen.getUsername().equals ("agent_a"))
			so_id = 1;

		if (so_id > 0)
			switchDisplayable (null, getGettingRetailer());
		
		else
			switchDisplayable (null, getError());
	}
	/**
	 * Returns an initiliazed instance of Error component.
	 * @return the initialized component instance
	 */
	public Alert getError() {
		if (Error == null) {
			Error = new Alert("Error", "Incorrect login name", null, AlertType.ERROR);
			Error.addCommand(getOkCommand());
			Error.setCommandListener(this);
			// FOREVER keeps the alert up until Ok is pressed. Ok is handled in commandAction and
			// returns to the login screen.
			Error.setTimeout(Alert.FOREVER);
		}
		return Error;
	}
	/**
	 * Initilizes the Collection component.
	 */
	public Form getCollection() {
		if (Collection == null) {
			Collection = new Form(selectedRetailer, new Item[] {getOutstandingItem(), getLastCollectedItem(), getCollectionField()});
			Collection.addCommand(getCollectionBackCommand());
			Collection.addCommand(getSaveCommand());
			Collection.setCommandListener(this);
		}
		return Collection;
	}
	/**
	 * Returns an initiliazed instance of outstandingItem component.
	 * @return the initialized component instance
	 */
	public StringItem getOutstandingItem() {
		if (outstandingItem == null) {
			outstandingItem = new StringItem("Outstanding Amount", null);
		}
		return outstandingItem;
	}
	/**
	 * Returns an initiliazed instance of lastCollectedItem component.
	 * @return the initialized component instance
	 */
	public StringItem getLastCollectedItem() {
		if (lastCollectedItem == null) {
			lastCollectedItem = new StringItem("Last Collected on", null);
		}
		return lastCollectedItem;
	}
	/**
	 * Returns an initiliazed instance of collectionField component.
	 * @return the initialized component instance
	 */
	public TextField getCollectionField() {
		if (collectionField == null) {
			collectionField = new TextField("Todays Collection", null, 32, TextField.NUMERIC);
		}
		return collectionField;
	}
	/**
	 * Returns an initiliazed instance of saveCommand component.
	 * @return the initialized component instance
	 */
	public Command getSaveCommand() {
		if (saveCommand == null) {
			saveCommand = new Command("Save", Command.OK, 0);
		}
		return saveCommand;
	}
	/**
	 * Returns an initiliazed instance of sendingCollection component.
	 * @return the initialized component instance
	 */
	public WaitScreen getSendingCollection() {
		if (sendingCollection == null) {
			sendingCollection = new WaitScreen(getDisplay());
			sendingCollection.setTitle("Uploading");
			sendingCollection.setCommandListener(this);
			sendingCollection.setImage(getWaitImage());
			sendingCollection.setText("Uploading Collection Data");
			sendingCollection.setTask(getCollectionTask());
		}
		return sendingCollection;
	}
	/**
	 * Returns an initiliazed instance of collectionTask component.
	 * @return the initialized component instance
	 */
	public org.netbeans.microedition.util.SimpleCancellableTask getCollectionTask() {
		if (collectionTask == null) {
			collectionTask = new org.netbeans.microedition.util.SimpleCancellableTask();
			collectionTask.setExecutable(new org.netbeans.microedition.util.Executable() {
				// The field is cleared only when the upload returns without throwing. On failure
				// the Collection form is shown again with the entry kept.
				public void execute() throws Exception {
					retailers.uploadCollection(collectionField.getString());
					collectionField.setString("");
				}
			});
		}
		return collectionTask;
	}
	/**
	 * Returns a display instance.
	 * @return the display instance.
	 */
	public Display getDisplay () 
	{
		return Display.getDisplay(this);
	}
	
	/**
	 * Exits MIDlet.
	 */
	public void exitMIDlet() 
	{
		// Clears the current screen before the MIDlet tells the platform it is finished.
		switchDisplayable (null, null);
		destroyApp (true);
		notifyDestroyed();
	}
	
	/**
	 * Called when MIDlet is started.
	 * Checks whether the MIDlet have been already started and initialize/starts or resumes the MIDlet.
	 */
	public void startApp() 
	{
		// initialize runs only on the first start. After a pause the existing state is kept and
		// the login screen is not shown again.
		if (midletPaused) 
		{
			resumeMIDlet ();
		} 
		else 
		{
			// Must run before any screen is built, since the table model and the retailer list
			// read from retailers.
			initialize ();
			startMIDlet ();
		}
		midletPaused = false;
	}
	
	/**
	 * Called when MIDlet is paused.
	 */
	public void pauseApp() 
	{
		midletPaused = true;
	}
	
	/**
	 * Called to signal the MIDlet to terminate.
	 * @param unconditional if true, then the MIDlet has to be unconditionally terminated and all resources has to be released.
	 */
	public void destroyApp(boolean unconditional) 
	{
	}

}
