package sb.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.Properties;

import sb.logger.SbLogger;

/**
 *	SbOptions is the settings bean; one shared instance is read from the options file
 *	in the settings home folder, sbHome.
 */
public class SbOptions
{
	public static final String OPTIONS_FILE = "sbserver.properties";
	private static SbOptions __instance;
	private Properties _props = new Properties();
	private String _sbHome;

	public static SbOptions getInstance()
	{
		if(__instance==null) __instance = new SbOptions(null);
		return __instance;
	}
	/**
	 *	Replaces the shared instance with one read from sbHome, a folder path or a file: URL;
	 *	null means the "sbhome" system property, else the working directory.
	 */
	public static SbOptions getNewInstance(String sbHome)
	{
		__instance = new SbOptions(sbHome);
		return __instance;
	}
	public static void createNewInstance(String sbHome)
	{
		getNewInstance(sbHome);
	}
	private SbOptions(String sbHome)
	{
		if(sbHome==null) sbHome = System.getProperty("sbhome", System.getProperty("user.dir"));
		_sbHome = sbHome;
		File f = getOptionsFile();
		if(f.exists()){
			try(InputStream in = new FileInputStream(f)){
				_props.load(in);
			} catch(Exception e){
				SbLogger.postMessage("Could not read options from "+f, "error", e);
			}
		}
	}
	private File getOptionsFile()
	{
		File home = _sbHome.startsWith("file:") ? new File(URI.create(_sbHome)) : new File(_sbHome);
		return new File(home, OPTIONS_FILE);
	}
	/**
	 *	Writes the options to the options file in sbHome
	 */
	public void saveOptions()
	{
		try(OutputStream out = new FileOutputStream(getOptionsFile())){
			_props.store(out, "sbserver options");
		} catch(Exception e){
			SbLogger.postMessage("Could not save options", "error", e);
		}
	}
	public String getSbHome()
	{
		return _sbHome;
	}
	public void setSbHome(String sbHome)
	{
		_sbHome = sbHome;
	}
	public String getTempDir()
	{
		return _props.getProperty("tempDir", System.getProperty("java.io.tmpdir"));
	}
	public void setTempDir(String s)
	{
		_props.setProperty("tempDir", s);
	}
	public int getServerListenPort()
	{
		return SbUtilities.getInt(_props.getProperty("serverListenPort", "8080"));
	}
	public void setServerListenPort(int port)
	{
		_props.setProperty("serverListenPort", String.valueOf(port));
	}
	public String getEmailServer()
	{
		return _props.getProperty("emailServer", "");
	}
	public void setEmailServer(String s)
	{
		_props.setProperty("emailServer", s);
	}
	public String getEmailFrom()
	{
		return _props.getProperty("emailFrom", "");
	}
	public void setEmailFrom(String s)
	{
		_props.setProperty("emailFrom", s);
	}
	public String getServerFileBase()
	{
		return _props.getProperty("serverFileBase", "deploylet");
	}
	public void setServerFileBase(String s)
	{
		_props.setProperty("serverFileBase", s);
	}
}
