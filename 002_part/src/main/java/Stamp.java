/*
 * Holds one image placed at a random point and drawn centred there for a limited number of frames.
 * Each constructor gets the image from an http(s) URL, a file, a given image or another stamp, and
 * then calls init. init picks a position, sets a 100-frame life and marks the stamp shown. The
 * stamp is sized to one fifth of the content-pane width, keeping the image's aspect ratio.
 */
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

public class Stamp {
	private BufferedImage image;
	private JFrame win;
	private int time;
	private boolean show;
	private String url;
	private int x=0,y=0;

	/**
	 * A failed load prints the exception and leaves image null, but the stamp is still built. With
	 * a null image, getHeight returns 0.
	 */
	Stamp(String url,JFrame win){
		this.url = url;
		try {
			image = ImageIO.read(toWebUrl(url));
		} catch (MalformedURLException e) {
			System.out.println(e);
			image = null;
		} catch (IOException e) {
			System.out.println(e);
			image = null;
		}
		//URLが間違ってても中断されない(´・ω・`)
		this.win = win;
		init();
	}

	Stamp(File f,JFrame win,String url){
	try {
		image = ImageIO.read(f);
		} catch (MalformedURLException e) {
			System.out.println(e);
			image = null;
		} catch (IOException e) {
			System.out.println(e);
			image = null;
		}
		this.url = url;
		this.win = win;
		init();
	}

	Stamp(BufferedImage img,JFrame win,String url){
		this.image = img;
		this.win = win;
		this.url = url;
		init();
	}

	Stamp(Stamp s){
		// The source's image object is shared, not reloaded. The new stamp gets its own position
		// and life from init.
		this.image = s.getImage();
		this.win = s.getWin();
		this.url = s.getUrl();
		init();
	}

	private static URL toWebUrl(String url) throws MalformedURLException {
		URL u = new URL(url);
		String protocol = u.getProtocol();
		// Only http and https are accepted. Any other scheme raises MalformedURLException, which
		// the calling constructor catches.
		if(!"http".equalsIgnoreCase(protocol) && !"https".equalsIgnoreCase(protocol)){
			throw new MalformedURLException("unsupported protocol: " + protocol);
		}
		return u;
	}

	public void newPlace(){
		// The centre point falls in 0..639 by 0..479, whatever the window size is.
		x = (int) (Math.random() * 640);
		y = (int) (Math.random() * 480);
	}

	private void init(){
		newPlace();
		this.time = 100;
		show = true;
	}

	public void draw(Graphics g){
		if(show == true){
			// Example: a content width of 1280 gives width 256. A 400x200 image then gets height
			// 128, and centred on (300,200) it is drawn from (172,136).
			g.drawImage(image,
					x-this.getWidth()/2, y-this.getHeight()/2,this.getWidth(),this.getHeight(),this.win);
		}
		process();
	}

	public boolean isShow(){
		return show;
	}

	private void process(){
		--time;
		// draw always calls this after painting. Starting from 100, the stamp is painted on 101
		// calls and hidden once time reaches -1.
		if(time < 0){
			this.show = false;
		}
	}

	protected BufferedImage getImage() {return image;}
	protected JFrame getWin(){return win;}
	public String getUrl(){return url;}

	private int getWidth(){
		int width;
		try{
			width = (int) win.getContentPane().getSize().getWidth()/5;
		}catch(NullPointerException e){
			width = 0;
		}
		return width;
	}

	private int getHeight(){
		int height;
		try{
			// The ratio is computed in double, which avoids integer division. A null image or
			// window throws NullPointerException, which is caught to give 0.
			height = (int) (this.getWidth() * ((double)image.getHeight() / image.getWidth()));
		}catch(NullPointerException e){
			height = 0;
		}
		return height;
	}
}
