/*
 * Builds a hidden port-settings dialog and a 1280x720 drawing window, then repaints that window
 * from a timer thread roughly every 15 ms. F1 shows the dialog, and its button replaces the UDP
 * host socket with one bound to the typed port. Each tick fills the frame green, draws the stamps
 * and then polls the socket once. Any non-empty text it receives goes to the stamp manager as a
 * URL, so a new stamp first appears on the following tick.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.image.BufferStrategy;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Main {
	JFrame win;
	JFrame settingWindow = new JFrame("setting");
	JPanel jp = new JPanel();
	JTextField portField = new JTextField();
	JButton doneButton = new JButton("設定");
	BufferStrategy bs;
	StampManager sm;
	UDP host;

	public static void main(String[] args){
		new Main();
	}

	Main(){
		settingWindow.setResizable(false);
		jp.add(portField);
		jp.add(doneButton);
		settingWindow.add(jp);
		settingWindow.setLayout(null);
		jp.setLayout(null);

		jp.setBounds(0, 0, 375, 30);
		portField.setBounds(5, 5, 200, 20);
		doneButton.setBounds(210, 5, 160, 20);

		// The frame is shown briefly so getInsets returns real border sizes. The size is then set
		// to a 375x30 content area plus borders, and the frame stays hidden until F1 is pressed.
		settingWindow.setVisible(true);
		Insets insets = settingWindow.getInsets();
		settingWindow.setSize(375 + insets.left + insets.right,
				30 + insets.top + insets.bottom);
		settingWindow.setVisible(false);

	    //ウィンドウ
		win = new JFrame("stamp live");
		win.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
	    win.setResizable(true);
		// The frame must be visible before its insets are read, so that the area inside the
		// borders comes out as 1280x720.
		win.setVisible(true);
		Insets insets2 = win.getInsets();
		win.setSize(1280 + insets2.left + insets2.right,
				720 + insets2.top + insets2.bottom);

	    //バッファイメージを作成
	    try{
		    // With two buffers, each frame is drawn off-screen and flipped by bs.show(). If this
		    // throws, the exception is printed and bs stays null.
		    win.createBufferStrategy(2);
		    bs = win.getBufferStrategy();
	    }catch(Exception e){
	    	System.out.println(e);
	    }

	    sm = new StampManager(win);
	    win.addKeyListener(new MyKey());

	    doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(host != null){
					host.close();
				}
				// The old socket is closed first so the same port can be bound again. Text that is
				// not an integer makes Integer.valueOf throw, and the dialog then stays open.
				host = new UDP(Integer.valueOf(portField.getText()),UDP.UDP_HOST);
				settingWindow.setVisible(false);
			}
		});

	    //ずーっと実行し続ける
	    Timer timer = new Timer();
	    // The first run comes after 10 ms and then every 15 ms, on the Timer's own thread rather
	    // than the Swing event thread.
	    timer.schedule(new MyTime(), 10, 15);
	}

	public class MyKey extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			if(e.getKeyCode() == KeyEvent.VK_F1) {
				settingWindow.setVisible(true);
			}
		}
	}

	public class MyTime extends TimerTask {
		public void run() {
			Graphics g = bs.getDrawGraphics();
			// When the buffer contents were lost, the whole frame is skipped, but the graphics
			// object is still disposed below.
			if (!bs.contentsLost()) {
				Insets insets = win.getInsets();
				// After this shift, (0,0) is the top-left corner of the area inside the borders,
				// below the title bar.
				g.translate(insets.left, insets.top);
				g.setColor(Color.GREEN);
				g.fillRect(0, 0, win.getWidth(), win.getHeight());

				//処理
				sm.draw(g);
				if(host != null){
					// The host socket waits at most 1 ms and returns "" when no datagram is
					// waiting, so each tick is barely delayed.
					String rep = host.receive();
					if(!rep.equals("")){
						sm.press(rep);
					}
				}

				//表示
				bs.show();
			}
			g.dispose();
		}
	}
}
