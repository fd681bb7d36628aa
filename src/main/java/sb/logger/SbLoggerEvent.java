package sb.logger;

/**
 *	One logged message, with its type and an optional exception.
 */
public class SbLoggerEvent
{
	private String _message;
	private String _type;
	private Throwable _throwable;

	public SbLoggerEvent(String message, String type, Throwable throwable)
	{
		_message = message;
		_type = type;
		_throwable = throwable;
	}
	public String getMessage()
	{
		return _message;
	}
	public String getType()
	{
		return _type;
	}
	public Throwable getThrowable()
	{
		return _throwable;
	}
}
