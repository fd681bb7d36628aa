/*
 * Runs SbServer through main with command-line options and through its constructors, each time on
 * a port found free just before. Requests go over loopback HTTP, document roots are temp folders
 * holding hello.txt, and standard error is captured where the server reports there. The @After
 * hook closes the shared server so a failing test does not leave a port bound for the next.
 */
package sb.sbserver;

import static org.junit.Assert.*;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import sb.util.SbOptions;

/**
 *	The command-line server and the embedding API, on loopback ports.
 */
public class SbServerTest
{
	/**
	 * Keeps each state-change action command in order, so a test can compare the sequence of
	 * events.
	 */
	List events = new ArrayList();
	ActionListener al = new ActionListener(){
		public void actionPerformed(ActionEvent ae){ events.add(ae.getActionCommand()); }
	};

	static int freePort() throws Exception
	{
		// Binding port 0 lets the system pick an unused port; the socket closes on return so the
		// server can bind it.
		try(ServerSocket s = new ServerSocket(0)){
			return s.getLocalPort();
		}
	}
	/**
	 *	Returns the status and body of a GET, or -1 when nothing listens
	 */
	static Object[] get(int port, String path)
	{
		try{
			HttpURLConnection c = (HttpURLConnection)new URL("http://127.0.0.1:"+port+path).openConnection();
			int status = c.getResponseCode();
			// For a status of 400 or more getInputStream throws, so the body is read from the
			// error stream instead.
			InputStream in = (status<400) ? c.getInputStream() : c.getErrorStream();
			return new Object[]{ status, in.readAllBytes() };
		} catch(Exception e){
			// Any failure, such as a refused connection, maps to -1 with no body.
			return new Object[]{ -1, null };
		}
	}
	static File docRoot() throws Exception
	{
		File dir = Files.createTempDirectory("www").toFile();
		try(FileWriter w = new FileWriter(new File(dir, "hello.txt"))){
			w.write("hello");
		}
		return dir;
	}
	static String captureErr(Runnable r)
	{
		PrintStream old = System.err;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Autoflush makes each println reach the buffer at once; the finally block restores the
		// old stream even if r throws.
		System.setErr(new PrintStream(bytes, true));
		try{
			r.run();
		} finally {
			System.setErr(old);
		}
		return bytes.toString();
	}
	@After
	public void close()
	{
		SbServer.closeInstance();
	}
	@Test
	public void commandLineServesDocumentRootUntilClosed() throws Exception
	{
		SbServer.getInstance().addStateChangeListener(al);
		assertFalse(SbServer.isRunning());
		int port = freePort();
		SbServer.main(new String[]{ "-serverdir", docRoot().getPath(), "-port", ""+port });
		Object[] r = get(port, "/hello.txt");
		assertEquals(200, r[0]);
		assertEquals("hello", new String((byte[])r[1]));
		assertEquals(404, get(port, "/missing.txt")[0]);
		assertTrue(SbServer.isRunning());
		SbServer.closeInstance();
		assertFalse(SbServer.isRunning());
		assertEquals(-1, get(port, "/hello.txt")[0]);
		assertEquals("[start, closed]", events.toString());
		SbServer.getInstance().removeStateChangeListener(al);
	}
	@Test
	public void missingDocumentRootIsAnErrorAndServesNothing() throws Exception
	{
		final int port = freePort();
		String err = captureErr(new Runnable(){
			public void run(){
				SbServer.main(new String[]{ "-serverdir", "/no/such/folder", "-port", ""+port });
			}
		});
		assertTrue(err.contains("Error starting server"));
		assertEquals(-1, get(port, "/")[0]);
		assertFalse(SbServer.isRunning());
	}
	@Test
	public void debugLogsEachRequest() throws Exception
	{
		final int port = freePort();
		final String dir = docRoot().getPath();
		String err = captureErr(new Runnable(){
			public void run(){
				SbServer.main(new String[]{ "-serverdir", dir, "-port", ""+port, "-debug" });
				get(port, "/missing.txt");
				// The pause gives the server time to write its request log line before standard
				// error is restored.
				try{ Thread.sleep(500); } catch(InterruptedException e){}
			}
		});
		assertTrue(err, err.contains("\"GET /missing.txt HTTP/1.1\" 404"));
	}
	@Test
	public void embeddedServersStartAndStopOnce() throws Exception
	{
		SbServer.getInstance().addStateChangeListener(al);
		// Adding the listener twice still yields one start and one stop, so duplicates are
		// expected to be ignored.
		SbServer.getInstance().addStateChangeListener(al);
		File dir = docRoot();
		int port = freePort();
		SbServer server = new SbServer(dir.getPath(), port);
		assertEquals(200, get(port, "/hello.txt")[0]);
		server.stopServer();
		assertEquals(-1, get(port, "/hello.txt")[0]);
		assertEquals("[start, stop]", events.toString());

		server.removeStateChangeListener(al);
		port = freePort();
		SbOptions.getInstance().setServerListenPort(port);
		// This constructor takes its port from SbOptions, hence the setServerListenPort just
		// before it.
		server = new SbServer(dir.getPath(), false);
		assertEquals(200, get(port, "/hello.txt")[0]);
		server.stopServer();
		// The removed listener sees nothing from the second server, so the list keeps only the
		// first run's two events.
		assertEquals("[start, stop]", events.toString());
	}
}
