package sb.menu;

import java.awt.event.ActionListener;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import sb.util.SbException;

/**
 *	A popup menu built from an XML resource on the classpath: each &lt;item label="..."/&gt;
 *	becomes a menu item whose action command is its label.
 */
public class JPopupMenuFromXML extends JPopupMenu
{
	public JPopupMenuFromXML(String sResource) throws SbException
	{
		InputStream in = JPopupMenuFromXML.class.getClassLoader().getResourceAsStream(sResource);
		if(in==null) throw new SbException(new FileNotFoundException(sResource));
		try(in){
			NodeList items = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getElementsByTagName("item");
			for(int i=0;i<items.getLength();i++){
				add(new JMenuItem(((Element)items.item(i)).getAttribute("label")));
			}
		} catch(Exception e){
			throw new SbException(e);
		}
	}
	/**
	 *	Adds the listener to every item
	 */
	public void setActionListener(ActionListener al)
	{
		for(int i=0;i<getComponentCount();i++){
			((JMenuItem)getComponent(i)).addActionListener(al);
		}
	}
}
