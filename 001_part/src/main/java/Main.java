/*
 * Builds a Swing window for picking image stamps by tag and sending their URLs over UDP. At
 * startup it reads every line of image/stamps.txt into stamps, each with its numbered PNG, and
 * then places all controls at fixed pixel positions. A tag search fills viewPanel with buttons
 * that send the stamp's URL through SendStampListener. The connect button swaps in a new UDP
 * client. The register dialog downloads an image, saves it as the next numbered PNG and appends
 * its line to stamps.txt. Both the search and the register handlers share the stamps list, whose
 * order ties each stamp to its file, so stamps are only ever appended.
 */
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class Main {
	public static void main (String[] args) {
		new Main();
	}
	
	JFrame win;
	JPanel jp = new JPanel();
	JButton sendButton = new JButton("送信");
	JTextField searchBox = new JTextField();
	JTextField serverfield = new JTextField();
	JButton connectButton = new JButton("接続");
	JButton registerButton = new JButton("登録");
	JPanel viewPanel = new JPanel();
	
	JDialog registerDialog = new JDialog();
	JLabel registerViewer = new JLabel();
	JTextField registerTitle = new JTextField();
	JTextField registerUrl = new JTextField();
	JTextField registerTag = new JTextField();
	JButton registerDoneButton = new JButton("登録");
	
	/**
	 * The position of each stamp in stamps matches its line in stamps.txt and its PNG number.
	 * viewList holds the current search results in button order.
	 */
	List<Stamp> stamps = new ArrayList<Stamp>();
	List<Stamp> viewList = new ArrayList<Stamp>();
	
	/**
	 * Stays null until a connect succeeds, and the send handlers check for that.
	 */
	UDP cliant;
	
	Main () {
		
		// image/stamps.txt の n 行目のスタンプは画像を image/n.png に持つ
		try {
			BufferedReader br = new BufferedReader(new FileReader("./image/stamps.txt"));
			String line;
			while ((line = br.readLine()) != null) {
				// stamps.size() is read before the add, so the first line gets number 0 and loads
				// 0.png.
				stamps.add(new Stamp(line, stamps.size()));
			}
			// On an IOException, the stamps read so far are kept and the window still opens.
			br.close();
		}catch (IOException e) {
			
		}
		
		win = new JFrame("StampLiveSender v0.1");
		win.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		win.setResizable(false);
		
		jp.add(searchBox);
		jp.add(sendButton);
		jp.add(serverfield);
		jp.add(connectButton);
		jp.add(registerButton);
		win.add(jp);
		win.add(viewPanel);
		
		
		// With null layouts, only the setBounds calls below decide where each component sits.
		win.setLayout(null);
		jp.setLayout(null);
		viewPanel.setLayout(null);
		
		jp.setBounds(0, 0, 375, 80);
		searchBox.setBounds(5, 5, 200, 20);
		sendButton.setBounds(210, 5, 160, 20);
		serverfield.setBounds(5, 30, 200, 20);
		connectButton.setBounds(210, 30, 160, 20);
		registerButton.setBounds(5, 55, 365, 20);
		viewPanel.setBounds(0, 80, 375, 190);
		
		JLabel titleLabel = new JLabel("タイトル");
		JLabel urlLabel = new JLabel("URL");
		JLabel tagLabel = new JLabel("タグ");
		registerDialog.setTitle("登録");
		registerDialog.setResizable(false);
		registerDialog.setLayout(null);
		registerDialog.add(registerViewer);
		registerDialog.add(titleLabel);
		registerDialog.add(registerTitle);
		registerDialog.add(urlLabel);
		registerDialog.add(registerUrl);
		registerDialog.add(tagLabel);
		registerDialog.add(registerTag);
		registerDialog.add(registerDoneButton);
		registerViewer.setBounds(5, 5, 100, 100);
		titleLabel.setBounds(110, 5, 50, 20);
		registerTitle.setBounds(165, 5, 205, 20);
		urlLabel.setBounds(110, 30, 50, 20);
		registerUrl.setBounds(165, 30, 205, 20);
		tagLabel.setBounds(110, 55, 50, 20);
		registerTag.setBounds(165, 55, 205, 20);
		registerDoneButton.setBounds(210, 85, 160, 20);
		
		// The dialog is shown briefly so that getInsets reports its real border before sizing the
		// content to 375 by 110, then it is hidden.
		registerDialog.setVisible(true);
		Insets dialogIns = registerDialog.getInsets();
		registerDialog.setSize(375 + dialogIns.left + dialogIns.right, 110 + dialogIns.top + dialogIns.bottom);
		registerDialog.setVisible(false);
		
		win.setVisible(true);
		
		
		sendButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Sends nothing before a successful connect, because cliant stays null until then.
				if (cliant != null) {
					cliant.send(searchBox.getText());
				}
			}
			
		});
		
		registerButton.addActionListener(new RegisterListener(this));
		
		registerDoneButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// 空の欄があるとき、画像が読めないときは登録しない
				if (registerTitle.getText().isEmpty() || registerUrl.getText().isEmpty() || registerTag.getText().isEmpty()) {
					return;
				}
				Stamp stamp = new Stamp(registerUrl.getText(), registerTitle.getText(), registerTag.getText());
				if (stamp.getImage() == null) {
					return;
				}
				registerViewer.setIcon(new ImageIcon(stamp.getImage().getScaledInstance(100, 100, Image.SCALE_SMOOTH)));
				stamps.add(stamp);
				try {
					// stamps.size() - 1 is the index of the stamp just added, so its PNG number
					// matches the line appended to stamps.txt. For example, with five stamps
					// loaded the new one becomes 5.png and line six. The cast holds because
					// ImageIO.read produces a BufferedImage.
					ImageIO.write((BufferedImage) stamp.getImage(), "png", new File("./image/" + (stamps.size() - 1) + ".png"));
					FileWriter fw = new FileWriter("./image/stamps.txt", true);
					fw.write(stamp.getLine());
					fw.close();
				}catch (IOException e1) {
					
				}
			}
		});
		
		searchBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				// Enter でタグを検索し、前の結果と入れ替える
				viewList.clear();
				// Old buttons are removed before the loop, and the repaint afterwards clears them
				// from the screen.
				viewPanel.removeAll();
				for (Stamp stamp: stamps) {
					if (stamp.compare(searchBox.getText())) {
						JButton b = new JButton(new ImageIcon(stamp.getImage().getScaledInstance(48, 48, Image.SCALE_SMOOTH)));
						b.setToolTipText(stamp.getTitle());
						b.addActionListener(new SendStampListener(Main.this, stamp));
						// Buttons go in six columns on a 61 px pitch. The seventh match, at
						// viewList size 6, lands at x 5 and y 66, so the 190 px panel shows three
						// rows.
						b.setBounds(5 + viewList.size() % 6 * 61, 5 + viewList.size() / 6 * 61, 56, 56);
						viewPanel.add(b);
						viewList.add(stamp);
					}
				}
				viewPanel.repaint();
			}
		});
		
		connectButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// 入力は "ホスト:ポート" の形式
				String s[] = serverfield.getText().split(":");
				
				try {
					// The new client is built before the old one is closed. So with input like
					// "host" with no port, or a non-numeric port, the exception comes first and
					// the previous connection stays open. "localhost:5000" gives port 5000 and
					// address localhost.
					UDP previous = cliant;
					cliant = new UDP(Integer.valueOf(s[1]), UDP.UDP_CLIANT);
					if (previous != null) {
						previous.close();
					}
					cliant.setAddress(s[0]);
				}catch (Exception e1) {
					
				}
			}
		});
		
		// The frame is sized after it is shown so getInsets reports the real border, keeping the
		// content area at 375 by 270: the buttons above and the search results below.
		Insets ins = win.getInsets();
		win.setSize(375 + ins.left + ins.right, 270 + ins.top + ins.bottom);
	}
	
	
	public class SendButton implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent arg0) {
			cliant.send("https://stamps.example/images/sample-stamp.gif");
		}
		
	}
	
	public class RegisterButton implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			registerDialog.setVisible(true);
			registerTitle.setText("");
			registerUrl.setText("");
			registerTag.setText("");
		}
		
	}
}
