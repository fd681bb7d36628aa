package sb.logger;

/**
 *	Receives every message posted to SbLogger.
 */
public interface SbLoggerListener
{
	public void handleMessageEvent(SbLoggerEvent event);
}
