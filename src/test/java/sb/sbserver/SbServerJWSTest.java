/*
 * Starts the classpath server without a window and checks that it serves a class file byte for
 * byte, answers 404 for an absent resource, fails to bind a port already in use, and stops on
 * request.
 */
package sb.sbserver;

import static org.junit.Assert.*;

import java.io.InputStream;

import org.junit.Test;

import sb.util.SbException;
import sb.util.SbOptions;

/**
 *	The classpath server: ContentServlet answers from the classpath.
 */
public class SbServerJWSTest
{
	@Test
	public void servesClasspathWithoutWindow() throws Exception
	{
		int port = SbServerTest.freePort();
		SbServerJWS.main(new String[]{ "-gui", "false", "-port", ""+port });
		// The -port option is expected to land in the shared SbOptions, which the no-argument
		// constructor below reads, so that second server meets the port already bound.
		assertEquals(port, SbOptions.getInstance().getServerListenPort());
		Object[] r = SbServerTest.get(port, "/sb/sbserver/SbServer.class");
		assertEquals(200, r[0]);
		try(InputStream in = SbServer.class.getResourceAsStream("SbServer.class")){
			assertArrayEquals(in.readAllBytes(), (byte[])r[1]);
		}
		assertEquals(404, SbServerTest.get(port, "/sb/no/such.txt")[0]);
		try{
			new SbServerJWS();
			fail("a port in use must fail");
		} catch(SbException e){
			assertTrue(e.getMessage().contains("BindException"));
		}
	}
	@Test
	public void stopServerEndsIt() throws Exception
	{
		int port = SbServerTest.freePort();
		SbOptions.getInstance().setServerListenPort(port);
		SbServerJWS server = new SbServerJWS();
		assertEquals(200, SbServerTest.get(port, "/menu/server_system_tray.xml")[0]);
		server.stopServer();
		assertEquals(-1, SbServerTest.get(port, "/menu/server_system_tray.xml")[0]);
	}
}
