/*
 * Stand-in for JDIC's tray API (org.jdesktop.jdic.tray), which no registry here serves:
 * it hands on to java.awt.TrayIcon, and opens the JPopupMenu on the icon's popup click.
 */
package org.jdesktop.jdic.tray;

import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPopupMenu;

public class TrayIcon
{
	java.awt.TrayIcon _icon;

	public TrayIcon(Icon icon, String caption, final JPopupMenu popup)
	{
		_icon = new java.awt.TrayIcon(((ImageIcon)icon).getImage(), caption);
		_icon.setImageAutoSize(true);
		_icon.addMouseListener(new MouseAdapter(){
			// The popup trigger comes with the press on some desktops, with the release on others.
			public void mousePressed(MouseEvent e){
				mouseReleased(e);
			}
			public void mouseReleased(MouseEvent e){
				if(e.isPopupTrigger()){
					popup.setLocation(e.getXOnScreen(), e.getYOnScreen());
					popup.setInvoker(popup);
					popup.setVisible(true);
				}
			}
		});
	}
	public void setToolTip(String s)
	{
		_icon.setToolTip(s);
	}
	public void addActionListener(ActionListener al)
	{
		_icon.addActionListener(al);
	}
}
