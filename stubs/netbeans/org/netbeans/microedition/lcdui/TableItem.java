/*
 * Stand-in for the NetBeans MIDP components' TableItem, which no registry serves:
 * a form item that draws its model as a grid, a row an element of a choice group
 * under the column names, so that the keys move between the rows and FIRE selects one.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TableItem 
	extends ChoiceGroup
{
	private SimpleTableModel model;
	private boolean borders;

	public TableItem(Display display, String label) 
	{
		super(label, Choice.EXCLUSIVE);
	}

	public void setModel(SimpleTableModel model) 
	{
		this.model = model;
		model.tableItem = this;
		modelChanged();
	}

	public void setBorders(boolean borders) 
	{
		this.borders = borders;
		modelChanged();
	}

	public int getSelectedCellRow() 
	{
		return getSelectedIndex();
	}

	// draws each row again, each column as wide as its widest name or value
	void modelChanged() 
	{
		Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
		int rowHeight = font.getHeight() + 2;
		int[] widths = new int[model.columnNames.length];
		int width = 0;
		for (int column = 0; column < widths.length; column++) {
			widths[column] = font.stringWidth(model.columnNames[column]);
			for (int row = 0; row < model.values.length; row++) {
				widths[column] = Math.max(widths[column], font.stringWidth(model.getValue(column, row)));
			}
			widths[column] += 4;
			width += widths[column];
		}
		int selected = Math.max(getSelectedIndex(), 0);
		deleteAll();
		for (int row = 0; row < model.values.length; row++) {
			Image image = Image.createImage(width, row == 0 ? 2 * rowHeight : rowHeight);
			Graphics g = image.getGraphics();
			g.setFont(font);
			if (row == 0) {
				g.setColor(0xDDDDDD);
				g.fillRect(0, 0, width, rowHeight);
				drawRow(g, model.columnNames, widths, rowHeight);
				g.translate(0, rowHeight);
			}
			drawRow(g, model.values[row], widths, rowHeight);
			append(" ", image);	// the space shows the row that the keys are on
		}
		setSelectedIndex(selected, true);
	}

	private void drawRow(Graphics g, String[] cells, int[] widths, int rowHeight) 
	{
		g.setColor(0x000000);
		int x = 0;
		for (int column = 0; column < widths.length; column++) {
			if (borders) {
				g.drawRect(x, 0, widths[column] - 1, rowHeight - 1);
			}
			g.drawString(cells[column], x + 2, 1, Graphics.TOP | Graphics.LEFT);
			x += widths[column];
		}
	}
}
