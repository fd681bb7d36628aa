package sb.sbserver;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.mortbay.jetty.Connector;
import org.mortbay.jetty.NCSARequestLog;
import org.mortbay.jetty.Server;
import org.mortbay.jetty.handler.RequestLogHandler;
import org.mortbay.jetty.nio.SelectChannelConnector;
import org.mortbay.jetty.webapp.WebAppContext;

import sb.logger.SbLogger;
import sb.logger.SbLoggerListenerImplVerbose;
import sb.util.SbException;
import sb.util.SbMessage;
import sb.util.SbOptions;
import sb.util.SbUtilities;

/**
 *	SbServer runs an embedded Jetty server that serves a web application
 *	from a document root directory.
 */
public class SbServer
{
	Server _server;
	/**
	 * The listener list is static, so it is shared by every instance and outlives closeInstance.
	 */
	static List _listener = new ArrayList();
	private static SbServer __instance;

	public static SbServer getInstance() throws SbException
	{
		// Creates the instance with the no-argument constructor, which does not start the server;
		// main starts it afterwards.
		if(__instance==null) __instance = new SbServer();
		return __instance;
	}
	/**
	 *	Is server started?
	 */
	public static boolean isRunning(){
		// True only while the instance's server is started, not merely because getInstance ran.
		return (__instance!=null && __instance._server!=null && __instance._server.isStarted());
	}
	/**
	 *	Stops server
	 */
	public static void closeInstance()
	{
		if(__instance!=null){
			try{
				__instance._server.stop();
				// The instance is cleared only after stop succeeds; if stop throws, it stays set
				// and no "closed" event fires.
				__instance = null;
				SbLogger.postMessage("Server stopped", "status");
				fireStateChanged("closed");
			} catch(Exception e){
				SbLogger.postMessage(e);
			}
		}
	}
	/**
	 *	Constructor accepts sHomeDir, the document root,
	 *	which is a directory file path,
	 *	and the port to listen on.
	 */
	public SbServer(String sHomeDir, int iPort) throws SbException
	{
		startServer(sHomeDir, iPort, false);
	}
	/**
	 *	Starts sb server
	 *	@param sHomeDir document root
	 *	@param debug debug flag
	 *	@param iPort the port to listen on
	 */
	private void startServer(String sHomeDir, int iPort, boolean debug) throws SbException
	{
		try {
			SbLogger.postMessage("Starting server in '"+sHomeDir+"' ...", "status");

			SbOptions.getInstance().setServerFileBase(sHomeDir);

			_server = new Server();

			SelectChannelConnector connector = new SelectChannelConnector();

			RequestLogHandler logHandler = new RequestLogHandler();
			if(debug){
				NCSARequestLog log = new NCSARequestLog(null);
				log.setRetainDays(1);
				logHandler.setRequestLog(log);
			}
			// Port 0 means the default port, 8080.
			if(iPort==0){
				connector.setPort(8080);
			} else {
				connector.setPort(iPort);
			}
			_server.setConnectors(new Connector[]{ connector });
			String hostIP = "localhost";
			// The host address is used only in the log message below; a failed lookup leaves
			// "localhost" and does not affect binding.
			try{
				hostIP = InetAddress.getLocalHost().getHostAddress();
			} catch(Exception ee){
				SbLogger.postMessage("Could not get host IP address", "error", ee);
			}
			SbLogger.postMessage("Listening on '"+hostIP+":"+connector.getPort(), "server");

			WebAppContext wah = new WebAppContext();
			wah.setContextPath("/");
			// The document root directory is the web application, mounted at the root context.
			wah.setWar(sHomeDir);
			_server.addHandler(wah);
			// The request log follows the web application, so it logs each request as answered.
			_server.addHandler(logHandler);

			_server.start();
			// Jetty only logs a web application that fails to start, then serves on without it.
			if(wah.getUnavailableException()!=null){
				_server.stop();
				throw new SbException(wah.getUnavailableException());
			}
			SbLogger.postMessage("Server is running!", "status");
			fireStateChanged("start");

		} catch(Exception e){
			e.printStackTrace();
			// Every startup failure, including port binding errors from start, reaches callers as
			// SbException.
			throw new SbException(e);
		}
	}
	/**
	 *	Creates an instance without starting the server.
	 */
	public SbServer() throws SbException
	{
	}
	/**
	 *	Constructor accepts sStartDir, the document root,
	 *	which is a directory file path,
	 *	and uses the configured listen port.
	 */
	public SbServer(String sStartDir, boolean debug) throws SbException
	{
		int iPort = SbOptions.getInstance().getServerListenPort();
		System.out.println("Starting SbServer in '"+sStartDir+"', listening on port: "+iPort);

		startServer(sStartDir, iPort, debug);
	}
	/**
	 *	Stops server
	 */
	public void stopServer() throws Exception
	{
		// Listeners get "stop" before stop runs, so they are notified even if stop then throws.
		fireStateChanged("stop");
		_server.stop();
	}
	/**
	 *	Add a state change listener
	 *	No dups allowed
	 */
	public void addStateChangeListener(ActionListener al)
	{
		if(_listener.contains(al) == false) {
			_listener.add(al);
		}
	}
	/**
	 *	Remove a state change listener
	 */
	public void removeStateChangeListener(ActionListener al)
	{
		_listener.remove(al);
	}
	private static void fireStateChanged(String state)
	{
		// Listeners tell states apart only by the action command: "start", "stop" or "closed".
		ActionEvent ae = new ActionEvent("", 0, state);
		for(int i=0;i<_listener.size();i++){
			((ActionListener)_listener.get(i)).actionPerformed(ae);
		}
	}
	/**
	 *	Starts the server from the command line; the -sbhome option sets the "sbhome" property.
	 */
	public static void main(String [] arg)
	{
		try{
			System.setProperty("javax.xml.parsers.DocumentBuilderFactory", "org.apache.xerces.jaxp.DocumentBuilderFactoryImpl");
			System.setProperty("javax.xml.parsers.SAXParserFactory", "org.apache.xerces.jaxp.SAXParserFactoryImpl");
			// The factory reads the property set above, so the properties must come first;
			// creating one here loads the parser at startup.
			SAXParserFactory.newInstance();
			SbUtilities.isStandAlone(true);
			SbUtilities.addOptions(arg);
			String sSbHome = SbUtilities.getOption("-sbhome");
			if(sSbHome!=null && (sSbHome.length()>0)){
				sSbHome = SbUtilities.replaceSubString(sSbHome, "\\\\", "/");
				// Ensures a trailing slash, so "a" becomes "a/"; "/" stays one character long.
				if(sSbHome.charAt(sSbHome.length()-1)!='/') sSbHome = sSbHome+"/";
				// A drive-letter path becomes a file URL, for example "C:/sb/" becomes
				// "file:/C:/sb/".
				if(sSbHome.length()>1 && sSbHome.charAt(1)==':') sSbHome = "file:/"+sSbHome;
				System.setProperty("sbhome", sSbHome);
			}
			SbServerFrame sf = null;
			// The window is off unless -gui is given.
			if(SbUtilities.getBoolean(SbUtilities.getOption("false", "-gui"))){
				sf = new SbServerFrame();
				sf.setVisible(true);
			}
			boolean debug = SbUtilities.getBoolean(SbUtilities.getOption("false", "-debug"));
			if(debug){
				SbLogger.addLogListener( new SbLoggerListenerImplVerbose() );
			}

			System.out.println("classpath: "+System.getProperty("java.class.path"));
			System.out.println("javahome: "+System.getProperty("java.home"));
			System.out.println("User Home: "+System.getProperty("user.home"));
			System.out.println("User Dir: "+System.getProperty("user.dir"));
			System.out.println("Starting SQLSeries ...");
			System.out.println("JavaHome: "+System.getProperty("java.home"));
			SbUtilities.isStandAlone(true);
			
			String sStartDir = SbUtilities.getOption(null, "-serverdir");

			if(SbUtilities.isStandAlone()){
				sSbHome = System.getProperty("sbhome");
				SbLogger.postMessage("Configuring options from "+sSbHome, "startup");
				if(sSbHome!=null && (sSbHome.length()>0)){
					SbOptions.getNewInstance(sSbHome);
				}
				System.out.println("Options configured");
			}
			SbOptions.createNewInstance(null);
			// The -serverdir option overrides the configured file base.
			if(sStartDir==null) sStartDir = SbOptions.getInstance().getServerFileBase();
			int port = SbUtilities.getInt(SbUtilities.getOption("-port"));
			// A port of 0 falls back to the port from the options.
			if(port==0) port = SbOptions.getInstance().getServerListenPort();

			// With a window, the frame starts its own SbServerJWS; without one, the singleton
			// serves sStartDir.
			if(sf!=null){
				sf.startServer();
			} else {
				System.out.println("Document root: "+sStartDir);
				SbServer.getInstance().startServer(sStartDir, port, debug);
			}
		} catch(Exception e){
			SbMessage.println(e, "Error starting server");
			SbLogger.postMessage("Error starting server: "+e.getMessage(), "status");
			SbLogger.postMessage(e);
		}
	}
}
