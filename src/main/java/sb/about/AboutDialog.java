/*
 * Builds a small About window whose title and centred label carry the given name and icon, with an
 * OK button below that disposes of the window.
 */
package sb.about;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import sb.util.SbUtilities;

/**
 *	AboutDialog shows the program's icon and name.
 */
public class AboutDialog extends JDialog
{
	public AboutDialog(ImageIcon icon, String sName)
	{
		setTitle("About "+sName);
		getContentPane().add("Center", new JLabel(sName, icon, JLabel.CENTER));
		JButton btn = new JButton("OK");
		btn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){
				dispose();
			}
		});
		getContentPane().add("South", btn);
		setSize(300, 150);
		// The size is set before centring because setLocationRelativeTo places the window by its
		// current size.
		SbUtilities.centerWindow(this);
	}
}
