/*
 * Tests for the receiver side: binding the UDP host port from the setting window, downloading and
 * caching stamp images, and timing how long a stamp is drawn. Before each test the images folder
 * is emptied and an empty urls.txt is created. A downloaded image is stored as images/N.png and
 * its URL is written as line N of urls.txt, where N counts from 0. A restarted StampManager then
 * loads that image from disk instead of the network.
 */
import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;

public class ReceiverTest {

	@Before
	public void emptyImagesFolder() throws Exception {
		ImageServer.freshFolder("images");
		new File("images/urls.txt").createNewFile();
	}

	static String urls() throws Exception {
		// The file is read as UTF-8.
		return new String(Files.readAllBytes(Paths.get("images/urls.txt")), "UTF-8");
	}

	@Test
	public void portFromSettingWindowReceivesUrlThatTheTimerDraws() throws Exception {
		ImageServer images = new ImageServer();
		Main m = new Main();
		// A port that another socket holds binds nothing, and the timer goes on.
		DatagramSocket other = new DatagramSocket();
		// This port is already held by another socket, so pressing done here binds nothing.
		m.portField.setText("" + other.getLocalPort());
		m.doneButton.doClick();
		Thread.sleep(100);
		int port = ImageServer.freePort();
		m.portField.setText("" + port);
		m.doneButton.doClick();

		// A client socket on the same port sends the image URL to 127.0.0.1.
		UDP cliant = new UDP(port, UDP.UDP_CLIANT);
		cliant.setAddress("127.0.0.1");
		cliant.send(images.url);

		// One 10 second deadline covers both waits below.
		long end = System.currentTimeMillis() + 10000;
		while (m.sm.drawingStamps.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		// If no stamp arrived before the deadline, get(0) throws and the test fails.
		Stamp s = m.sm.drawingStamps.get(0);
		assertEquals(images.url, s.getUrl());
		assertNotNull(s.getImage());
		// The timer draws it frame by frame until its frames run out.
		while (s.isShow() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertFalse(s.isShow());
		m.host.close();
		other.close();
		images.stop();
	}

	@Test
	public void pressDownloadsOnceThenUsesCacheAndUrlsFile() throws Exception {
		ImageServer images = new ImageServer();
		StampManager sm = new StampManager(null);
		sm.press(images.url);
		assertNotNull(ImageIO.read(new File("images/0.png")));
		assertEquals(images.url, urls());

		// Pressing the same URL again adds nothing to the cache but puts a second copy on the
		// drawing list.
		sm.press(images.url);
		assertEquals(1, sm.cacheStamps.size());
		assertEquals(2, sm.drawingStamps.size());

		// The next new URL is line 1 and images/1.png.
		sm.press(images.url + "?2");
		assertTrue(new File("images/1.png").exists());
		// URLs are joined by newlines with no trailing newline.
		assertEquals(images.url + "\n" + images.url + "?2", urls());

		images.stop();
		// The server is stopped, so the image can only come from images/0.png, and urls.txt stays
		// unchanged.
		StampManager restarted = new StampManager(null);
		restarted.press(images.url);
		assertNotNull(restarted.cacheStamps.get(0).getImage());
		assertEquals(images.url + "\n" + images.url + "?2", urls());
	}

	@Test
	public void urlThatIsNotHttpOrNotAnImageDownloadsNothing() throws Exception {
		File png = new File("local.png");
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", png);
		// A file: URI is not http, so nothing is downloaded.
		new StampManager(null).press(png.toURI().toString());
		ImageServer page = new ImageServer();
		new StampManager(null).press(page.url.replace("stamp.png", "page.html"));
		page.stop();
		assertFalse(new File("images/0.png").exists());
		assertEquals("", urls());
	}

	@Test
	public void stampStopsShowingAfterItsHundredFrames() {
		Stamp s = new Stamp(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), null, "u");
		BufferedImage screen = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		// The stamp still shows before each of the first 100 draws; the 101st draw ends it.
		for (int frame = 0; frame < 100; frame++) {
			assertTrue(s.isShow());
			s.draw(screen.getGraphics());
		}
		s.draw(screen.getGraphics());
		assertFalse(s.isShow());
	}
}
