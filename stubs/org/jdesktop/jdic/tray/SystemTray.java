/*
 * Stand-in for JDIC's tray API (org.jdesktop.jdic.tray), which no registry here serves:
 * it hands on to java.awt.SystemTray. Where the desktop has no tray, adding an icon throws.
 */
package org.jdesktop.jdic.tray;

public class SystemTray
{
	public static SystemTray getDefaultSystemTray()
	{
		return new SystemTray();
	}
	public void addTrayIcon(TrayIcon icon) throws java.awt.AWTException
	{
		java.awt.SystemTray.getSystemTray().add(icon._icon);
	}
}
