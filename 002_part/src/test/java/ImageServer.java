import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;

/** Test helper: serves one PNG that it draws (and a page for other paths) on 127.0.0.1, and clears the programs' data folder. */
public class ImageServer {
	HttpServer server;
	String url;

	ImageServer() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", out);
		final byte[] png = out.toByteArray();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestURI().getPath().endsWith(".png") ? png : "<p>page</p>".getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/stamp.png";
	}

	void stop() {
		server.stop(0);
	}

	/** Empties (or makes) the folder in the scratch working directory. */
	static void freshFolder(String name) {
		File dir = new File(name);
		dir.mkdir();
		for (File f : dir.listFiles()) {
			f.delete();
		}
	}

	static int freePort() throws IOException {
		try (DatagramSocket s = new DatagramSocket()) {
			return s.getLocalPort();
		}
	}
}
