/*
 * Starts an embedded Jetty server whose only servlet, ContentServlet, answers every path from the
 * classpath. The constructor reads the version and starts listening at once, so holding an
 * instance means a started server. main first installs the policy, then turns command-line options
 * into system properties and SbOptions values. It writes the resolved port back into the options,
 * because startServer reads only the options, and then starts through the frame (the default) or
 * directly.
 */
package sb.sbserver;

import java.security.AllPermission;
import java.security.CodeSource;
import java.security.PermissionCollection;
import java.security.Permissions;
import java.security.Policy;

import org.mortbay.jetty.Server;
import org.mortbay.jetty.servlet.Context;

import sb.logger.SbLogger;
import sb.logger.SbLoggerListenerImplVerbose;
import sb.util.SbException;
import sb.util.SbOptions;
import sb.util.SbUtilities;
import sb.util.SbVersion;

/*
 * SQLKitchen Server launcher that installs an all-permission security policy.
 */
public class SbServerJWS
{
	/**
	 * Always non-null on a constructed instance, since the constructor throws if startServer
	 * fails.
	 */
	Server _server;
	SbVersion _version;

	public SbServerJWS() throws SbException
	{
		// The version is read for SbServer's class, not for this one.
		_version = new SbVersion(SbServer.class);
		startServer();
	}
	/**
	 *	Starts the server on the options' listen port; ContentServlet answers every request
	 *	from the classpath.
	 */
	private void startServer() throws SbException
	{
		try{
			_server = new Server(SbOptions.getInstance().getServerListenPort());
			Context context = new Context(_server, "/");
			// Mapping to "/" sends every request path to ContentServlet.
			context.addServlet(ContentServlet.class, "/");
			_server.start();
			SbLogger.postMessage("Server is running!", "status");
		} catch(Exception e){
			// Any Jetty failure, for example a port already in use, reaches callers as an
			// SbException.
			throw new SbException(e);
		}
	}
	/**
	 *	Returns version
	 */
	public SbVersion getVersion()
	{
		return _version;
	}
	/**
	 *	Stops server
	 */
	public void stopServer() throws Exception
	{
		SbLogger.postMessage("Stopping server");
		_server.stop();
	}
	/**
	 *	Starts the server from the command line; the -sbhome option sets the "sbhome" property.
	 */
	public static void main(String [] arg)
	{
		try{
			Policy.setPolicy(new Policy(){
				public PermissionCollection getPermissions(CodeSource codesource){
					Permissions perms = new Permissions();
					perms.add( new AllPermission() );
					return perms;
				}
				// Nothing to reload, because each call builds a fresh AllPermission collection.
				public void refresh() {}
			});
			System.out.println("Security policy set");
			SbUtilities.setImageClassLoader(SbServerJWS.class);
			SbLogger.addLogListener( new SbLoggerListenerImplVerbose() );
			SbUtilities.isStandAlone(true);
			SbUtilities.addOptions(arg);
			String sSbHome = SbUtilities.getOption("-sbhome");
			if(sSbHome!=null && (sSbHome.length()>0)){
				sSbHome = SbUtilities.replaceSubString(sSbHome, "\\\\", "/");
				if(sSbHome.charAt(sSbHome.length()-1)!='/') sSbHome = sSbHome+"/";
				// The path is normalized with a trailing slash added, and a drive-letter path
				// gains a file URL prefix: C:/sb becomes C:/sb/, then file:/C:/sb/.
				if(sSbHome.length()>1 && sSbHome.charAt(1)==':') sSbHome = "file:/"+sSbHome;
				System.setProperty("sbhome", sSbHome);
			}
			SbServerFrame sf = null;
			// The GUI is on unless -gui is false; SbServer.main defaults this option to false.
			if(SbUtilities.getBoolean(SbUtilities.getOption("true", "-gui"))){
				sf = new SbServerFrame();
				sf.setVisible(true);
			}
			SbLogger.postMessage("classpath: "+System.getProperty("java.class.path"), "startup");
			SbLogger.postMessage("javahome: "+System.getProperty("java.home"), "startup");
			SbLogger.postMessage("User Home: "+System.getProperty("user.home"), "startup");
			SbLogger.postMessage("User Dir: "+System.getProperty("user.dir"), "startup");
			SbLogger.postMessage("Starting SQLSeries ...", "startup");
			SbLogger.postMessage("JavaHome: "+System.getProperty("java.home"), "startup");
			SbUtilities.isStandAlone(true);

			SbUtilities.getOption("deploylet", "-serverdir");

			if(SbUtilities.isStandAlone()){
				sSbHome = System.getProperty("sbhome");
				SbLogger.postMessage("Configuring options from "+sSbHome, "startup");
				if(sSbHome!=null && (sSbHome.length()>0)){
					SbOptions.getNewInstance(sSbHome);
				}
				SbLogger.postMessage("Options configured", "startup");
			
			}
			int port = SbUtilities.getInt(SbUtilities.getOption("-port"));
			// A port of 0 falls back to the configured listen port, and the result is stored so
			// that startServer uses it.
			if(port==0) port = SbOptions.getInstance().getServerListenPort();
			SbOptions.getInstance().setServerListenPort(port);
			SbOptions.getInstance().setServerFileBase("internal");

			if(sf!=null){
				sf.startServer();
			} else {
				// The instance is not kept, and its Jetty server keeps serving until the JVM
				// exits.
				new SbServerJWS();
			}
		} catch(Exception e){
			// Startup errors are only logged, and main then returns.
			SbLogger.postMessage("Error starting SbServer", "Error", e);
		}
	}
}
