/*
 * Wraps each posted message in one SbLoggerEvent and hands it to every registered listener in
 * turn; the shorter overloads fill in type "info", or "error" with the throwable's toString as
 * text.
 */
package sb.logger;

import java.util.ArrayList;
import java.util.List;

/**
 *	SbLogger hands each posted message to every listener.
 */
public class SbLogger
{
	/**
	 * Shared by the whole JVM and called in the order listeners were added; adding one listener
	 * twice makes it get each message twice.
	 */
	private static List _listener = new ArrayList();

	public static void addLogListener(SbLoggerListener listener)
	{
		_listener.add(listener);
	}
	public static void postMessage(String message)
	{
		postMessage(message, "info", null);
	}
	public static void postMessage(String message, String type)
	{
		postMessage(message, type, null);
	}
	public static void postMessage(Throwable t)
	{
		postMessage(t.toString(), "error", t);
	}
	public static void postMessage(String message, String type, Throwable t)
	{
		SbLoggerEvent event = new SbLoggerEvent(message, type, t);
		for(int i=0;i<_listener.size();i++){
			((SbLoggerListener)_listener.get(i)).handleMessageEvent(event);
		}
	}
}
