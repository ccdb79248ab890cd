import static org.junit.Assert.*;

import org.junit.Test;

public class SenderTest {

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
		m.serverfield.setText("127.0.0.1:" + port);
		m.connectButton.doClick();
		m.searchBox.setText("http://127.0.0.1/スタンプ.png");
		m.sendButton.doClick();
		assertEquals("http://127.0.0.1/スタンプ.png", receive(host));

		UDP connected = m.cliant;
		m.serverfield.setText("127.0.0.1");
		m.connectButton.doClick();
		assertSame(connected, m.cliant);
		host.close();
	}
}
