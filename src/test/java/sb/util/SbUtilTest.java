/*
 * Checks the command-line parser and an SbOptions round trip in which values saved in one home
 * folder are read back when that folder is given as a file: URL through the sbhome system
 * property.
 */
package sb.util;

import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;

/**
 *	The option parsing and the options file that the programs rest on.
 */
public class SbUtilTest
{
	@Test
	public void commandLineOptions()
	{
		// "-gui" is followed by another "-name", so it reads "true"; "x" is kept for "-port" and
		// getInt turns it into 0.
		SbUtilities.addOptions(new String[]{ "-serverdir", "www", "-gui", "-port", "x", "-debug" });
		assertEquals("www", SbUtilities.getOption("-serverdir"));
		assertTrue(SbUtilities.getBoolean(SbUtilities.getOption("false", "-gui")));
		assertTrue(SbUtilities.getBoolean(SbUtilities.getOption("false", "-debug")));
		assertNull(SbUtilities.getOption("-sbhome"));
		assertEquals("deploylet", SbUtilities.getOption("deploylet", "-sbhome"));
		assertFalse(SbUtilities.getBoolean(null));
		assertEquals(0, SbUtilities.getInt(SbUtilities.getOption("-port")));
		assertEquals(0, SbUtilities.getInt(null));
		// The pattern is a regular expression, so four Java backslashes stand for one literal
		// backslash.
		assertEquals("C:/sb/home", SbUtilities.replaceSubString("C:\\sb\\home", "\\\\", "/"));
	}
	@Test
	public void optionsAreSavedAndReadBack() throws Exception
	{
		File home = Files.createTempDirectory("home").toFile();
		SbOptions options = SbOptions.getNewInstance(home.getPath());
		assertEquals(8080, options.getServerListenPort());
		assertEquals("deploylet", options.getServerFileBase());
		options.setServerListenPort(9090);
		options.setEmailServer("mail.example");
		options.saveOptions();

		System.setProperty("sbhome", home.toURI().toString());
		SbOptions.createNewInstance(null);
		assertEquals(9090, SbOptions.getInstance().getServerListenPort());
		assertEquals("mail.example", SbOptions.getInstance().getEmailServer());
	}
}
