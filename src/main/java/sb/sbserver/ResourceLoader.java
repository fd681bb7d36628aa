/*
 * Resolves a path through this class's class loader.
 */
package sb.sbserver;

import java.net.URL;

public class ResourceLoader
{
	public static URL getResource(String s)
	{
		// Null or empty paths give null without a lookup.
		if(s==null || (s.length()==0)) return null;
		// Class.getResource treats a leading "/" as the classpath root and resolves any other path
		// relative to the sb/sbserver package.
		return ResourceLoader.class.getResource(s);
	}
}
