/*
 * Builds a Swing window that edits the shared SbOptions instance through a property sheet grouped
 * by category. The static propertyMap table drives SbOptionsPropertyBean, which turns each row
 * into a property descriptor. The panel loads current values from the bean, and a change listener
 * writes each edit straight back to that same bean. Edits stay in memory until the Close button
 * calls saveOptions and hides the frame.
 */
package sb.sbserver;

import com.l2fprod.common.beans.BaseBeanInfo;
import com.l2fprod.common.beans.ExtendedPropertyDescriptor;
import com.l2fprod.common.propertysheet.Property;
import com.l2fprod.common.propertysheet.PropertySheetPanel;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.BeanInfo;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import sb.util.SbOptions;
import sb.util.SbUtilities;

public class SbServerOptions extends JFrame {
  
  SbOptions optionsBean;
  PropertySheetPanel propertyPanel;
  
  /**
   * Each row is {category, SbOptions bean property name, display name, description shown in the
   * sheet's help area}.
   */
  static private String propertyMap[][] = {
    {"General", "sbHome", "Home Directory", "Application directory"},
    {"General", "tempDir", "Temp Directory", "Where temporary files are written to"},
    {"Server", "serverListenPort", "Server listen port", "Which port with the server listen on"},
    {"Email", "emailServer", "Email Server", "The email server used to send messages"},
    {"Email", "emailFrom", "Email From Address", "The return email address"}
  };
  
  public SbServerOptions() {
    setSize(600, 400);
    optionsBean = SbOptions.getInstance();

    propertyPanel = new PropertySheetPanel();
    BeanInfo beanInfo = new SbOptionsPropertyBean(optionsBean);
    
    propertyPanel.setMode(PropertySheetPanel.VIEW_AS_CATEGORIES);
    propertyPanel.setDescriptionVisible(true);
    // Descriptors must be set before readFromObject so the sheet has rows to fill with the bean's
    // current values.
    propertyPanel.setProperties(beanInfo.getPropertyDescriptors());
    propertyPanel.setBeanInfo(beanInfo);
    propertyPanel.readFromObject(optionsBean);
    
    propertyPanel.addPropertySheetChangeListener(new PropertyChangeListener(){
      public void propertyChange(PropertyChangeEvent evt){
        // The event source is the edited Property, which copies its new value into optionsBean, so
        // the singleton is updated on every edit.
        Property prop = (Property)evt.getSource();
        prop.writeToObject(optionsBean);
      }
    });
    
    
    getContentPane().add("Center", propertyPanel);
    
    JButton btn = new JButton("Close");
    btn.addActionListener(new ActionListener(){
      public void actionPerformed(ActionEvent ae) {
        // Persists the in-memory edits; closing the frame any other way only hides it without
        // saving.
        optionsBean.saveOptions();
        setVisible(false);
      }
    });
    
    JPanel footer = new JPanel();
    footer.setLayout(new FlowLayout(FlowLayout.RIGHT));
    
    footer.add(btn);
    getContentPane().add("South", footer);
    
    SbUtilities.centerWindow(this);

  }
  
  public static void main(String[] args) {
    new SbServerOptions().setVisible(true);
  }
  
  /**
   * Turns every propertyMap row, in table order, into a descriptor for an SbOptions property
   * carrying its display name, category and description.
   */
  public static class SbOptionsPropertyBean extends BaseBeanInfo{
	public SbOptionsPropertyBean(SbOptions bean){
			super(SbOptions.class);
			
			for(int i = 0; i<SbServerOptions.propertyMap.length; i++) {
				
				String category = propertyMap[i][0];
				String property = propertyMap[i][1];
				String displayName = propertyMap[i][2];
				String description = propertyMap[i][3];
				
				ExtendedPropertyDescriptor pd = addProperty(property);
				pd.setDisplayName(displayName);
				pd.setCategory(category);
				pd.setShortDescription(description);
				}
			}
		}
  }
