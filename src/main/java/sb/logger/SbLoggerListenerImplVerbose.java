package sb.logger;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 *	Prints every logged message to standard output.
 */
public class SbLoggerListenerImplVerbose implements SbLoggerListener
{
	public void handleMessageEvent(SbLoggerEvent event)
	{
		System.out.println(event.getType()+": "+event.getMessage()+" "+getExceptionMessage(event.getThrowable()));
	}
	/**
	 *	Returns the stack trace as text, or "" when there is no exception
	 */
	public String getExceptionMessage(Throwable t)
	{
		if(t==null) return "";
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
