/*
 * Edits two properties in the options window, checks that the port change reaches the shared
 * SbOptions at once, and that both values are in the options file after Close is pressed.
 */
package sb.sbserver;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.junit.Test;

import com.l2fprod.common.propertysheet.Property;

import sb.util.SbOptions;

/**
 *	The options editor writes edits into SbOptions and saves them on Close.
 */
public class SbServerOptionsTest
{
	@Test
	public void editIsSavedOnClose() throws Exception
	{
		File home = Files.createTempDirectory("home").toFile();
		// A fresh temp home starts from defaults and keeps the save away from the real settings
		// folder.
		SbOptions.getNewInstance(home.getPath());
		SbServerOptions window = new SbServerOptions();
		Property[] properties = window.propertyPanel.getProperties();
		assertEquals(5, properties.length);
		for(int i=0;i<properties.length;i++){
			if(properties[i].getName().equals("serverListenPort")) properties[i].setValue(9191);
			if(properties[i].getName().equals("emailServer")) properties[i].setValue("mail.example");
		}
		assertEquals(9191, SbOptions.getInstance().getServerListenPort());

		((JButton)((JPanel)window.getContentPane().getComponent(1)).getComponent(0)).doClick();
		assertFalse(window.isVisible());
		// A new instance read from the same home proves the values came from the file, not from
		// memory.
		SbOptions saved = SbOptions.getNewInstance(home.getPath());
		assertEquals(9191, saved.getServerListenPort());
		assertEquals("mail.example", saved.getEmailServer());
		window.dispose();
	}
}
