package sb.sbserver;

import java.net.URL;

public class ResourceLoader
{
	static Class resourceLoaderClass;
	public static URL getResource(String s)
	{
		if(s==null || (s.length()==0)) return null;
		Class c;
		if(resourceLoaderClass==null){
			resourceLoaderClass = classForName("sb.sbserver.ResourceLoader");
		}
		c = resourceLoaderClass;
		// A path without a leading slash resolves relative to this class's package, and an
		// absolute one from the classpath root.
		return c.getResource(s);
	}
	static Class classForName(String a) {
		try {
			return Class.forName(a); 
		} catch (ClassNotFoundException e) { 
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e); 
		}
	}
}
