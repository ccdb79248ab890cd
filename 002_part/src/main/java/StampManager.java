/*
 * Turns received URLs into stamps, trying three sources in order. It checks the in-memory cache
 * first, then a disk cache in ./images where line n of urls.txt names file n.png, and finally
 * downloads the image. A download saves the image under the next free number and rewrites urls.txt
 * with the old lines plus the new URL. Stamps loaded from disk or the network go into both lists.
 * A cache hit adds only a fresh copy to the drawing list.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class StampManager {
	JFrame win;
	List<Stamp> drawingStamps = new ArrayList<Stamp>();
	List<Stamp> cacheStamps = new ArrayList<Stamp>();

	StampManager(JFrame win){
		this.win = win;
	}

	public void press(String url){
		Stamp onCache = search(url);
		if(onCache != null){
			System.out.println("Loaded by cache : " + url);
			// The copy shares the cached image but gets a new random spot and a fresh 100-frame
			// life.
			pressStamp(new Stamp(onCache));
		}else{
		//私が設定したimages/urls.txtにURLの情報が保存されているため
		//どのURLからDLされたファイルかを一行ずつ比較させる
			String line;
			// Counts the lines read before a match, so it equals the matching file's number. With
			// no match it equals the line count, which is the next free number. For example, with
			// three non-matching lines the image is saved as 3.png and its URL becomes the fourth
			// line.
			int fileNumber = 0;
			String txt = "";
			boolean onFile = false;
			try{
				File f = new File("./images/" + "urls.txt");
				BufferedReader br = new BufferedReader(
					new FileReader(f));
		        while ((line = br.readLine()) != null) {
		        	// Holds every line read, each followed by a newline, so download can rewrite
		        	// the file with the new URL added at the end.
		        	txt += line +"\n";
		        	if(line.equals(url)){
		        		System.out.println("Loaded from file : " + url);
		        		onFile = true;
		        		this.register(new Stamp(
		        				new File("./images/" + fileNumber + ".png"),
		        				this.win, url));
		        		break;
		        	}
		        	fileNumber++;
		        }
		        br.close();
			}catch(IOException e){}
			//URLが見つかったらそのImageFileを読み込みスタンプを作成
			//見つからなかったら新規ダウンロードし、同時にスタンプを作成
			if(onFile == false){
				System.out.println("Loaded from Internet : " + url);
				BufferedImage img = download(url,txt,fileNumber);
				// download returns null on failure. The stamp is still cached under this URL, so
				// later presses hit the cache instead of retrying.
				this.register(new Stamp(img, this.win ,url));
			}
		}
	}

	public void draw(Graphics g){
		// Hidden stamps are included too: they paint nothing, but each call still counts down
		// their life.
		for(Stamp s : drawingStamps){
			s.draw(g);
		}
	}

	private void register(Stamp s){
		cacheStamps.add(s);
		pressStamp(s);
	}

	private void pressStamp(Stamp s){
		drawingStamps.add(s);
	}

	private BufferedImage download(String url,String txt,int num){
		try {
			BufferedImage img = ImageIO.read(toWebUrl(url));
			// ImageIO.read returns null when no reader recognises the data. In that case nothing
			// is written to disk.
			if(img == null){
				return null;
			}
			ImageIO.write(img,"png",new File("./images/" + num + ".png"));

			// The file is overwritten, not appended to, and the last URL gets no trailing newline.
			// readLine still returns that line, and the next rewrite adds its newline through txt.
			FileWriter fw = new FileWriter("./images/" + "urls.txt");
			fw.write(txt + url);
			fw.close();

			return img;
		} catch (IOException e) {
			return null;
		}
	}

	private static URL toWebUrl(String url) throws MalformedURLException {
		URL u = new URL(url);
		String protocol = u.getProtocol();
		if(!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)){
			throw new MalformedURLException("unsupported protocol: " + protocol);
		}
		return u;
	}

	private Stamp search(String s){
		for(Stamp st : cacheStamps){
			// The URL must match exactly, and the first cached stamp with that URL wins.
			if(s.equals(st.getUrl())){
				return st;
			}
		}
		return null;
	}
}
