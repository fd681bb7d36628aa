/*
 * Serves each request from the classpath, not the file system, by resolving paths through
 * ResourceLoader.
 */
package sb.sbserver;

import java.net.URL;

import org.mortbay.jetty.servlet.DefaultServlet;
import org.mortbay.resource.Resource;

public class ContentServlet extends DefaultServlet
{
	public Resource getResource(String pathInContext)
	{
		URL u = ResourceLoader.getResource(pathInContext);
		try{
			// If wrapping the URL throws, the stack trace is printed and null is returned.
			return Resource.newResource(u);
		} catch(Exception e){
			e.printStackTrace();
			return null;
		}
	}
}
