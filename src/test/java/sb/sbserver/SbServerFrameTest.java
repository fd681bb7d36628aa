/*
 * Checks that the start and stop buttons enable each other and run the server on a free port, that
 * the clear button empties the log area, that the shipped tray menu XML yields four items in
 * order, and that the help dialog opens.
 */
package sb.sbserver;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

import sb.menu.JPopupMenuFromXML;
import sb.util.SbException;
import sb.util.SbOptions;

/**
 *	The control window, its tray menu and its help, under Xvfb.
 */
public class SbServerFrameTest
{
	@Test
	public void buttonsStartStopAndClear() throws Exception
	{
		int port = SbServerTest.freePort();
		// The frame is expected to take its port from the shared SbOptions, so the free port is
		// set there before the frame is built.
		SbOptions.getInstance().setServerListenPort(port);
		SbServerFrame frame = new SbServerFrame();
		assertTrue(frame._startBtn.isEnabled());
		assertFalse(frame._stopBtn.isEnabled());

		frame._startBtn.doClick();
		assertEquals(200, SbServerTest.get(port, "/sb/sbserver/SbServer.class")[0]);
		assertFalse(frame._startBtn.isEnabled());
		assertTrue(frame._stopBtn.isEnabled());
		assertTrue(frame.getTitle().contains("version"));
		assertTrue(frame._textArea.getText().contains("Server is running!\tstatus"));

		frame._stopBtn.doClick();
		// -1 is what get returns when nothing accepts the connection, so this proves the stop
		// button closed the port.
		assertEquals(-1, SbServerTest.get(port, "/sb/sbserver/SbServer.class")[0]);
		assertTrue(frame._startBtn.isEnabled());
		assertFalse(frame._stopBtn.isEnabled());

		frame._clearBtn.doClick();
		assertEquals("", frame._textArea.getText());
		frame.dispose();
	}
	@Test
	public void trayMenuFromShippedXml() throws Exception
	{
		final List commands = new ArrayList();
		JPopupMenuFromXML popup = new JPopupMenuFromXML("menu/server_system_tray.xml");
		popup.setActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent ae){ commands.add(ae.getActionCommand()); }
		});
		for(int i=0;i<popup.getComponentCount();i++){
			((JMenuItem)popup.getComponent(i)).doClick();
		}
		// Each item's action command is its label, so the recorded list follows the XML items in
		// document order.
		assertEquals("[View, Start, Stop, Exit]", commands.toString());
		try{
			// getResourceAsStream gives null for a missing name, which the constructor turns into
			// an SbException.
			new JPopupMenuFromXML("menu/missing.xml");
			fail("a missing menu must fail");
		} catch(SbException e){
		}
	}
	@Test
	public void helpWindowOpens()
	{
		SbServerFrame frame = new SbServerFrame();
		frame.showHelp();
		assertTrue(frame._dialog.isVisible());
		frame._dialog.dispose();
		frame.dispose();
	}
}
