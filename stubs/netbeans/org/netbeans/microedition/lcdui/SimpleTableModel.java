/*
 * Stand-in for the NetBeans MIDP components' SimpleTableModel, which no registry serves:
 * the column names and values that a TableItem draws; a change shows at once.
 */
package org.netbeans.microedition.lcdui;

public class SimpleTableModel 
{
	String[][] values;
	String[] columnNames;
	TableItem tableItem;	// the item that draws this model

	public SimpleTableModel(String[][] values, String[] columnNames) 
	{
		this.values = values;
		this.columnNames = columnNames;
	}

	public void setValues(String[][] values) 
	{
		this.values = values;
		changed();
	}

	public void setValue(int column, int row, String value) 
	{
		values[row][column] = value;
		changed();
	}

	public String getValue(int column, int row) 
	{
		return values[row][column];
	}

	private void changed() 
	{
		if (tableItem != null) {
			tableItem.modelChanged();
		}
	}
}
