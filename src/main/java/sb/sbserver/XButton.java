/*
 * Builds a JButton with a tooltip whose label doubles as its action command, letting one listener
 * tell buttons apart.
 */
package sb.sbserver;

import java.awt.event.ActionListener;

import javax.swing.JButton;

class XButton extends JButton {

    public XButton(String s, String tip, char mnemonic, ActionListener al) {

        setText(s);
        setToolTipText(tip);
        setActionCommand(s);
        setMnemonic(mnemonic);
        addActionListener(al);

    }
}
