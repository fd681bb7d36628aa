package sb.util;

/**
 *	SbException wraps the cause of a failure, so callers handle one exception type.
 */
public class SbException extends Exception
{
	public SbException(Throwable cause)
	{
		super(cause);
	}
}
