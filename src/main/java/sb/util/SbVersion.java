package sb.util;

/**
 *	SbVersion is the Implementation-Version of a class's package, from its jar's manifest.
 */
public class SbVersion
{
	private String _version;

	public SbVersion(Class c)
	{
		_version = c.getPackage().getImplementationVersion();
	}
	public String toString()
	{
		return String.valueOf(_version);
	}
}
