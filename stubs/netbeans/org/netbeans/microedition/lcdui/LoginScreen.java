/*
 * Stand-in for the NetBeans MIDP components' LoginScreen, which no registry serves:
 * a form with a username and a password field, written from HelloMIDlet's calls.
 */
package org.netbeans.microedition.lcdui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

public class LoginScreen 
	extends Form
{
	public static final Command LOGIN_COMMAND = new Command("Login", Command.OK, 0);

	private TextField username = new TextField(null, null, 32, TextField.ANY);
	private TextField password = new TextField(null, null, 32, TextField.PASSWORD);

	public LoginScreen(Display display) 
	{
		super(null);
		append(username);
		append(password);
	}

	public void setLabelTexts(String usernameLabel, String passwordLabel) 
	{
		username.setLabel(usernameLabel);
		password.setLabel(passwordLabel);
	}

	public String getUsername() 
	{
		return username.getString();
	}

	// A form is drawn in the phone's own colours, and the login button is not drawn:
	// the MIDlet turns it off and logs in by LOGIN_COMMAND.
	public void setBGColor(int color) 
	{
	}

	public void setFGColor(int color) 
	{
	}

	public void setUseLoginButton(boolean useLoginButton) 
	{
	}

	public void setLoginButtonText(String text) 
	{
	}
}
