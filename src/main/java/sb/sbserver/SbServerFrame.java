/*
 * A Swing control window for the SQLKitchen server, with a log text area, Start, Stop and Clear
 * toolbar buttons, a tray popup menu and a File/Help menu bar. Starting constructs an SbServerJWS,
 * which begins listening at once. Stopping calls its stopServer and drops the reference. Running
 * state is simply whether _server is non-null, and setToolbarState mirrors that into the buttons,
 * the tray menu items and the tooltip after every action. A log listener registered in the
 * constructor appends every SbLogger message to the text area.
 */
package sb.sbserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;

import org.jdesktop.jdic.tray.SystemTray;
import org.jdesktop.jdic.tray.TrayIcon;

import sb.about.AboutDialog;
import sb.logger.SbLogger;
import sb.logger.SbLoggerEvent;
import sb.logger.SbLoggerListenerImplVerbose;
import sb.menu.JPopupMenuFromXML;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbUtilities;

/**
 *	SbServerFrame provides a viewing window and various buttons
 *	to control regular start/stop of server and provide console feedback.
 */
public class SbServerFrame extends JFrame implements ActionListener
{
	JTextArea _textArea;
	JButton _clearBtn;
	JButton _startBtn;
	JButton _stopBtn;
	/**
	 * Holds the server only while it counts as running; Stop sets it back to null.
	 */
	SbServerJWS _server;
	/**
	 * Taken from the tray popup by position in createPopupMenu, so it stays null when the tray
	 * setup fails.
	 */
	JMenuItem menuStart;
	JMenuItem menuEnd;
	TrayIcon _tray;
	String _dir;

	/**
	 * The help dialog is built on the first showHelp call and reused after that.
	 */
	JDialog _dialog;

	/**
	 *	Creates frame for viewing log text output.
	 *	<code>setVisible(true)</code> must be called to show frame.
	 */
	public SbServerFrame()
	{
		// A failure here is only logged, and the default look and feel stays in place.
		try{
			UIManager.setLookAndFeel("com.jgoodies.looks.plastic.Plastic3DLookAndFeel");
		} catch(Exception e){
			SbLogger.postMessage(e);
		}
		// Any Throwable from the icon or tray setup leads to the fallback below: the frame is
		// shown at once and closing it ends the program, since no tray icon exists to bring it
		// back.
		try{
			ImageIcon icon = SbUtilities.getImageIcon(SbServer.class, "sqlkitchen_server.gif");
			setIconImage(icon.getImage());
			_tray = new TrayIcon(icon, "SQLKitchen DeployLET Server", createPopupMenu());
			_tray.setToolTip("SQLKitchen DeployLET Server control panel");
			// Activating the tray icon brings the hidden frame back.
			_tray.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent ae){
					SbServerFrame.this.setVisible(true);
				}
			});
			SystemTray.getDefaultSystemTray().addTrayIcon(_tray);

			// Closing only hides the frame, and the tray icon keeps the program reachable.
			this.setDefaultCloseOperation(javax.swing.WindowConstants.HIDE_ON_CLOSE);
		} catch(Throwable e){
			SbLogger.postMessage(e);
			this.setVisible(true);
			this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);
		}

		// buildUI must run before setToolbarState, which dereferences _startBtn and _stopBtn.
		buildUI();
		setToolbarState();

		// show log messages in this frame's text area
		SbLogger.addLogListener( new SbLoggerListenerImplVerbose(){
			// hh is a 12-hour clock with no AM/PM field, so 14:05 prints as 02:05.
			SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd hh:mm");
			public void handleMessageEvent(SbLoggerEvent event)
			{
				String sDateTime = _format.format(new Date());
				String sMsg = event.getMessage();
				Throwable exp = event.getThrowable();
				String sException = getExceptionMessage(exp);
				// Each line holds tab-separated columns of time, message, type and exception text;
				// moving the caret to the end keeps the newest line in view.
				_textArea.append(sDateTime+"\t"+sMsg+"\t"+event.getType()+"\t"+sException+"\n");
				_textArea.setCaretPosition(_textArea.getDocument().getLength());
			}
		});
	}
	private JPopupMenu createPopupMenu() throws SbException
	{
		JPopupMenuFromXML popup = new JPopupMenuFromXML("menu/server_system_tray.xml");
		popup.setActionListener(this);
		// Relies on the XML menu putting the start item at index 1 and the end item at index 2;
		// another order would make these casts fail or enable the wrong items.
		menuStart = (JMenuItem) popup.getComponent(1);
		menuEnd = (JMenuItem) popup.getComponent(2);
		return popup;
	}
	private void buildUI()
	{
		setTitle("SQLKitchen Server");

		_textArea = new JTextArea();

		getContentPane().add("Center", new JScrollPane(_textArea));

		JToolBar tb = new JToolBar();
		_clearBtn = new XButton("Clear", "Clear log text", 'c', this);
		_startBtn = new XButton("Start", "Start server process", 's', this);
		_stopBtn = new XButton("Stop", "Stop server process", 't', this);
		
		tb.add(_clearBtn);
		tb.add(_startBtn);
		tb.add(_stopBtn);
		getContentPane().add("North", tb);
		
		// This is the inner MenuBar class below, not java.awt.MenuBar.
		JMenuBar menuBar = new MenuBar();
		setJMenuBar(menuBar);

		setSize(640, 480);
		SbUtilities.centerWindow(this);
	}
	/**
	 *	Starts a server on the local computer
	 *	@throws SbException
	 */
	public void startServer() throws SbException
	{
		// The SbServerJWS constructor starts Jetty itself, so if it throws, the SbException
		// propagates and _server keeps its previous value.
		_server = new SbServerJWS();
		setTitle("SQLKitchen Server: version "+_server.getVersion());
		setToolbarState();
	}
	/**
	 * Menu commands are matched first by substring, so any command containing "Start" counts as
	 * start. Only when none matches is the event source compared with the toolbar buttons.
	 */
	public void actionPerformed(ActionEvent ae)
	{
		try{
			String ac = ae.getActionCommand();
			// A null command becomes "" so that indexOf cannot throw, and the event falls through
			// to the source checks.
			if(ac==null) ac = "";
			if(ac.indexOf("View")>-1){
				setVisible(true);
			} else if(ac.indexOf("Start")>-1){
				// The old server is stopped first, because both servers bind the same listen port
				// from SbOptions.
				if(_server!=null) _server.stopServer();
				startServer();
			} else if(ac.indexOf("Stop")>-1){
				if(_server!=null) {
					_server.stopServer();
					_server = null;
				}
			} else if(ac.indexOf("Exit")>-1){
				doExit();
			} else {

				Object as = ae.getSource();

				if(as==_clearBtn){
					_textArea.setText("");
				} else if(as==_startBtn){
					if(_server!=null) _server.stopServer();
					startServer();
				} else if(as==_stopBtn){
					if(_server!=null){
						_server.stopServer();
						_server = null;
					}
				}
			}
		} catch(Exception e){
			// The frame is shown first so that the error box appears even while the window is
			// hidden in the tray.
			setVisible(true);
			SbMessage.showMessageBox(e);
		}
		// Runs after both the success and the error path, so the controls always reflect _server.
		setToolbarState();
	}
	/**
	 *	Sets toolbar button state depending on whether server is running
	 */
	public void setToolbarState()
	{
		// This only tells whether a server object is held, not whether Jetty reports itself
		// started.
		boolean running = (_server!=null);
		_startBtn.setEnabled(!running);
		_stopBtn.setEnabled(running);
		// menuStart is null when the tray popup could not be built, so the tray controls are
		// skipped.
		if(menuStart!=null){
			menuStart.setEnabled(!running);
			menuEnd.setEnabled(running);
			if(_tray!=null){
				_tray.setToolTip("SQLKitchen Server "+(running ? "is running" : "is not running"));
			}
		}
	}
	private void doExit()
	{
		// Only a Yes answer exits. It stops the SbServer singleton, if one exists, then ends the
		// JVM.
		if(SbMessage.askYesNoQuestion("Exit SQLKitchen Server?")==JOptionPane.YES_OPTION){
			SbServer.closeInstance();
			System.exit(0);
		}
	}
	/**
	 *	Shows server help in a popup window
	 */
	public void showHelp()
	{
		try{
			if(_dialog==null){
				ClassLoader cl = SbServer.class.getClassLoader();
				// Looks up "jhelpset.hs" through the same class loader that loads the server
				// classes.
				URL u = HelpSet.findHelpSet(cl, "jhelpset.hs");
				JHelp help = new JHelp(new HelpSet(cl, u));
				_dialog = new JDialog();
				_dialog.setTitle("SQLKitchen Server Help");
				_dialog.getContentPane().add("Center", help);
				_dialog.pack();
			}
			_dialog.setVisible(true);
		} catch(Exception e){
			SbLogger.postMessage("Error showing help", "error", e);
		}
	}
	/**
	 * The frame is built before SbServer.main parses the options. Unless the tray setup failed, it
	 * stays hidden and is reached through the tray icon. setToolbarState then refreshes the
	 * controls once startup returns.
	 */
	public static void main(String[] as)
	{
		SbUtilities.setImageClassLoader(SbServer.class);
		SbServerFrame sf = new SbServerFrame();
		SbServer.main(as);
		sf.setToolbarState();
	}
	/**
	 * Unlike the outer handler, this one matches commands exactly with equals.
	 */
	class MenuBar extends JMenuBar implements ActionListener {
		public MenuBar()
		{
			JMenu menu = new JMenu("File");
			menu.setMnemonic('f');
			JMenuItem mi = new XMenuItem("Options", 'o', this);
			menu.add(mi);
			mi = new XMenuItem("Exit", 'e', this);
			menu.add(mi);
			add(menu);
			menu = new JMenu("Help");
			menu.setMnemonic('h');
			mi = new XMenuItem("About", 'a', this);
			menu.add(mi);
			mi = new XMenuItem("Help", 'h', this);
			menu.add(mi);
			add(menu);
		}
		public void actionPerformed(ActionEvent ae)
		{
			String ac = ae.getActionCommand();
			if(ac.equals("Exit")){
				doExit();
			} else if(ac.equals("About")){
				SbLogger.postMessage("Setting SbServer classloader");
				// Points image lookups at SbServer's classes before the About icon is loaded.
				SbUtilities.setImageClassLoader(SbServer.class);
				new AboutDialog( SbUtilities.getImageIcon("sqlkitchen_server.gif", true), "SQL Kitchen Server").setVisible(true);
			} else if(ac.equals("Options")){
				(new SbServerOptions()).setVisible(true);
			} else if(ac.equals("Help")){
				showHelp();
			}
		}
	}
}
