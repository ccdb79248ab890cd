/*
 * JUnit tests that drive the sender's Main window through its Swing components: registering
 * stamps, saving them to image/stamps.txt, finding them by tag and sending URLs over UDP. Before
 * each test the image folder is emptied and an empty stamps.txt is created, so every Main starts
 * with no stamps. The helpers fill and submit the register form, run a search that must show
 * exactly one button, and poll a UDP host socket for a message.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import javax.imageio.ImageIO;
import javax.swing.JButton;

import org.junit.Before;
import org.junit.Test;

public class SenderTest {

	@Before
	public void emptyImageFolder() throws Exception {
		ImageServer.freshFolder("image");
		new File("image/stamps.txt").createNewFile();
	}

	/**
	 * Clicks the register button before filling the url, title and tag fields, then submits the
	 * form with the done button.
	 */
	static void register(Main m, String url, String title, String tag) {
		m.registerButton.doClick();
		m.registerUrl.setText(url);
		m.registerTitle.setText(title);
		m.registerTag.setText(tag);
		m.registerDoneButton.doClick();
	}

	static String stampsFile() throws Exception {
		return new String(Files.readAllBytes(Paths.get("image/stamps.txt")));
	}

	/**
	 * postActionEvent fires the box's action listeners as pressing Enter would, so the search runs
	 * without a keystroke.
	 */
	static JButton search(Main m, String words) {
		m.searchBox.setText(words);
		m.searchBox.postActionEvent();
		assertEquals(1, m.viewPanel.getComponentCount());
		return (JButton) m.viewPanel.getComponent(0);
	}

	/**
	 * Keeps polling while the result is still empty, giving up after 5 seconds.
	 */
	static String receive(UDP host) {
		long end = System.currentTimeMillis() + 5000;
		String got = "";
		while (got.equals("") && System.currentTimeMillis() < end) {
			got = host.receive();
		}
		return got;
	}

	@Test
	public void connectThenSendDeliversTheBoxText() throws Exception {
		int port = ImageServer.freePort();
		UDP host = new UDP(port, UDP.UDP_HOST);
		Main m = new Main();
		// The server address is given as host:port.
		m.serverfield.setText("127.0.0.1:" + port);
		m.connectButton.doClick();
		m.searchBox.setText("http://127.0.0.1/スタンプ.png");
		m.sendButton.doClick();
		assertEquals("http://127.0.0.1/スタンプ.png", receive(host));

		UDP connected = m.cliant;
		// A second connect with no port in the text must keep the client that is already
		// connected.
		m.serverfield.setText("127.0.0.1");
		m.connectButton.doClick();
		assertSame(connected, m.cliant);
		host.close();
	}

	@Test
	public void registeredStampsComeBackAfterRestartAndAreFoundAndSentByTag() throws Exception {
		ImageServer images = new ImageServer();
		Main m = new Main();
		register(m, images.url, "cat stamp", "cat,animal");
		register(m, images.url + "?dog", "dog-stamp", "dog");
		assertNotNull(m.registerViewer.getIcon());
		// The second registration is saved as image/1.png, so the first one is image/0.png.
		assertNotNull(ImageIO.read(new File("image/1.png")));
		// Each stamp is one line in registration order, url then title then tags, separated by
		// spaces; the title "cat stamp" itself contains a space.
		assertEquals(images.url + " cat stamp cat,animal\n" + images.url + "?dog dog-stamp dog\n", stampsFile());
		// Stopping the server means the restarted Main must load both stamps from disk.
		images.stop();

		Main restarted = new Main();
		assertEquals(2, restarted.stamps.size());
		assertEquals("dog-stamp", search(restarted, "dog").getToolTipText());
		// "bird animal" finds the cat stamp through its "animal" tag.
		JButton cat = search(restarted, "bird animal");
		assertEquals("cat stamp", cat.getToolTipText());
		assertEquals(restarted.stamps.get(0), restarted.viewList.get(0));

		int port = ImageServer.freePort();
		UDP host = new UDP(port, UDP.UDP_HOST);
		restarted.serverfield.setText("127.0.0.1:" + port);
		restarted.connectButton.doClick();
		cat.doClick();
		assertEquals(images.url, receive(host));
		host.close();
	}

	@Test
	public void compareMatchesAnyWordAgainstAnyWholeTag() {
		Stamp s = new Stamp("http://127.0.0.1/a.png a cat,animal", 0);
		assertTrue(s.compare("dog animal"));
		// Partial words such as "ca" and "anim" match no tag.
		assertFalse(s.compare("dog ca anim"));
	}

	@Test
	public void nothingIsRegisteredForAnEmptyFieldOrAnUnreadableImage() throws Exception {
		ImageServer images = new ImageServer();
		Main m = new Main();
		// Empty title, then empty tag, then an image URL whose server is stopped; none of the
		// three may register anything.
		register(m, images.url, "", "cat");
		register(m, images.url, "cat-stamp", "");
		images.stop();
		register(m, images.url, "cat-stamp", "cat");
		assertTrue(m.stamps.isEmpty());
		assertNull(m.registerViewer.getIcon());
		assertFalse(new File("image/0.png").exists());
		assertEquals("", stampsFile());
	}
}
