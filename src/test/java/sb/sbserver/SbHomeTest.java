package sb.sbserver;

import static org.junit.Assert.*;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Properties;

import org.junit.Test;

import sb.util.SbOptions;

/**
 *	The options file in -sbhome gives the port and the document root when the command line does not.
 */
public class SbHomeTest
{
	@Test
	public void savedPortAndFileBaseAreUsed() throws Exception
	{
		File home = Files.createTempDirectory("home").toFile();
		int port = SbServerTest.freePort();
		Properties saved = new Properties();
		saved.setProperty("serverListenPort", ""+port);
		saved.setProperty("serverFileBase", SbServerTest.docRoot().getPath());
		try(FileOutputStream out = new FileOutputStream(new File(home, SbOptions.OPTIONS_FILE))){
			saved.store(out, null);
		}

		// Options already read in this JVM must not hide the -sbhome file base.
		SbOptions.getInstance();
		SbServer.main(new String[]{ "-sbhome", home.getPath() });
		assertEquals(200, SbServerTest.get(port, "/hello.txt")[0]);
		SbServer.closeInstance();
	}
}
