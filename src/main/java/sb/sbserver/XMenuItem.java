/*
 * Builds a menu item whose label doubles as its action command for a shared listener.
 */
package sb.sbserver;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

class XMenuItem extends JMenuItem{

    public XMenuItem(String s, char mnemonic, ActionListener al){

        super(s, mnemonic);
        setActionCommand(s);
        addActionListener(al);

    }
}
