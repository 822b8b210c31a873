/*
 * Stand-in for the NetBeans MIDP components' WaitScreen, which no registry serves:
 * shows its image and text and, each time it is shown, runs its task in a background
 * thread, then hands SUCCESS_COMMAND or FAILURE_COMMAND to its command listener.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.netbeans.microedition.util.SimpleCancellableTask;

public class WaitScreen 
	extends Canvas
	implements Runnable
{
	public static final Command SUCCESS_COMMAND = new Command("Success", Command.OK, 0);
	public static final Command FAILURE_COMMAND = new Command("Failure", Command.OK, 0);

	private CommandListener listener;
	private Image image;
	private String text;
	private SimpleCancellableTask task;

	public WaitScreen(Display display) 
	{
	}

	public void setCommandListener(CommandListener listener) 
	{
		super.setCommandListener(listener);
		this.listener = listener;
	}

	public void setImage(Image image) 
	{
		this.image = image;
	}

	public void setText(String text) 
	{
		this.text = text;
	}

	public void setTask(SimpleCancellableTask task) 
	{
		this.task = task;
	}

	protected void showNotify() 
	{
		new Thread(this).start();
	}

	public void run() 
	{
		task.run();
		while (!isShown()) {	// the display makes this screen current after showNotify
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		}
		listener.commandAction(task.hasFailed() ? FAILURE_COMMAND : SUCCESS_COMMAND, this);
	}

	protected void paint(Graphics g) 
	{
		int middle = getHeight() / 2;
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (image != null) {
			g.drawImage(image, getWidth() / 2, middle, Graphics.HCENTER | Graphics.BOTTOM);
		}
		g.setColor(0x000000);
		g.drawString(getTitle(), getWidth() / 2, 2, Graphics.HCENTER | Graphics.TOP);
		g.drawString(text, getWidth() / 2, middle + 4, Graphics.HCENTER | Graphics.TOP);
	}
}
