package sb.util;

import java.awt.Window;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 *	SbUtilities holds the command line options and small helpers shared by the programs.
 */
public class SbUtilities
{
	private static boolean _standAlone;
	private static Map _options = new HashMap();
	private static Class _imageClass = SbUtilities.class;

	public static void isStandAlone(boolean standAlone)
	{
		_standAlone = standAlone;
	}
	public static boolean isStandAlone()
	{
		return _standAlone;
	}
	/**
	 *	Keeps the command line as "-name value" pairs; a "-name" that no value follows reads "true".
	 */
	public static void addOptions(String [] arg)
	{
		for(int i=0;i<arg.length;i++){
			if(arg[i].startsWith("-")){
				if(i+1<arg.length && !arg[i+1].startsWith("-")){
					_options.put(arg[i], arg[++i]);
				} else {
					_options.put(arg[i], "true");
				}
			}
		}
	}
	/**
	 *	Returns the option's value, or null when it was not given
	 */
	public static String getOption(String sName)
	{
		return (String)_options.get(sName);
	}
	/**
	 *	Returns the option's value, or sDefault when it was not given
	 */
	public static String getOption(String sDefault, String sName)
	{
		String s = getOption(sName);
		return (s==null) ? sDefault : s;
	}
	/**
	 *	Replaces each match of the regular expression sPattern in s
	 */
	public static String replaceSubString(String s, String sPattern, String sReplacement)
	{
		return s.replaceAll(sPattern, sReplacement);
	}
	public static boolean getBoolean(String s)
	{
		return Boolean.valueOf(s).booleanValue();
	}
	/**
	 *	Returns the number in s, or 0 when s holds none
	 */
	public static int getInt(String s)
	{
		try{
			return Integer.parseInt(s.trim());
		} catch(Exception e){
			return 0;
		}
	}
	/**
	 *	Returns the image resource beside the class c
	 */
	public static ImageIcon getImageIcon(Class c, String sName)
	{
		return new ImageIcon(c.getResource(sName));
	}
	/**
	 *	Sets the class beside which getImageIcon(String, boolean) looks for images
	 */
	public static void setImageClassLoader(Class c)
	{
		_imageClass = c;
	}
	public static ImageIcon getImageIcon(String sName, boolean bUseImageClassLoader)
	{
		return getImageIcon(_imageClass, sName);
	}
	public static void centerWindow(Window w)
	{
		w.setLocationRelativeTo(null);
	}
}
