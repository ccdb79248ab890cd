/*
 * Holds one stamp: its URL, title, comma-separated tags and image. One constructor parses a
 * stamps.txt line and reads the matching numbered PNG. The other downloads the image from the URL.
 * getLine writes the same format that the first constructor parses back.
 */
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class Stamp {
	private Image image;
	private String url;
	private String title;
	private String tag;
	
	Stamp () {}
	
	/* ローカルのファイルから生成されるインスタンス */
	Stamp (String line, int num) {
		// Expects url, title and tag separated by spaces, the title may hold spaces; fewer fields
		// throw. For example, num 3 reads ./image/3.png.
		String[] sline = line.split(" ");
		url = sline[0];
		title = line.substring(url.length() + 1, line.lastIndexOf(" "));
		tag = sline[sline.length - 1];
		
		System.out.println("Loaded " + url);
		
		try {
			image = ImageIO.read(new File("./image/" + num + ".png"));
		}catch (IOException ex) {
			
		}
		
	}
	
	/* URL から画像を読み込んで生成されるインスタンス */
	Stamp (String url, String title, String tag) {
		this.url = url;
		this.title = title;
		this.tag = tag;
		try {
			// image stays null if the read fails or no reader fits, and Main rejects such stamps.
			image = ImageIO.read(new URL(url));
		}catch (IOException ex) {
			
		}
	}
	
	public String getLine() {
		return url + " " + title + " " + tag + "\n";
	}
	
	public Image getImage() {
		return image;
	}
	
	public String getUrl() {
		return url;
	}
	
	public String getTitle() {
		return title;
	}
	
	/**
	 * Matches when any space-separated word exactly equals any comma-separated tag, so "cat dog"
	 * matches tag "dog,happy".
	 */
	public boolean compare(String t) {
		String[] words = t.split(" ");
		for (String word: words) {
			for (String oneTag: tag.split(",")) {
				if (oneTag.equals(word)) {
					return true;
				}
			}
		}
		return false;
	}
}
