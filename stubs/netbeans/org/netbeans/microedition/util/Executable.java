/*
 * Stand-in for the NetBeans MIDP components' Executable, which no registry serves:
 * written from HelloMIDlet's calls.
 */
package org.netbeans.microedition.util;

public interface Executable 
{
	public void execute() throws Exception;
}
