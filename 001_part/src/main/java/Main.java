import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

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
	
	JDialog registerDialog = new JDialog();
	JLabel registerViewer = new JLabel();
	JTextField registerTitle = new JTextField();
	JTextField registerUrl = new JTextField();
	JTextField registerTag = new JTextField();
	
	List<Stamp> stamps = new ArrayList<Stamp>();
	List<Stamp> viewList = new ArrayList<Stamp>();
	
	UDP cliant;
	
	Main () {
		
		
		win = new JFrame("StampLiveSender v0.1");
		win.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		win.setResizable(false);
		
		jp.add(searchBox);
		jp.add(sendButton);
		jp.add(serverfield);
		jp.add(connectButton);
		win.add(jp);
		
		
		// With null layouts, the setBounds calls below are the only positioning.
		win.setLayout(null);
		jp.setLayout(null);
		
		jp.setBounds(0, 0, 375, 55);
		searchBox.setBounds(5, 5, 200, 20);
		sendButton.setBounds(210, 5, 160, 20);
		serverfield.setBounds(5, 30, 200, 20);
		connectButton.setBounds(210, 30, 160, 20);
		
		win.setVisible(true);
		
		
		sendButton.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// Requires a successful connect first, because cliant stays null until then.
				cliant.send(searchBox.getText());
			}
			
		});
		
		connectButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				// 入力は "ホスト:ポート" の形式
				String s[] = serverfield.getText().split(":");
				
				try {
					// Input must be "host:port"; a missing port or a non-numeric one throws here
					// and is caught, leaving the previous client in place.
					cliant = new UDP(Integer.valueOf(s[1]), UDP.UDP_CLIANT);
					cliant.setAddress(s[0]);
				}catch (Exception e1) {
					
				}
			}
		});
		
		// The frame is sized after it is shown so getInsets reports the real border, keeping the
		// content area at 375 by 55.
		Insets ins = win.getInsets();
		win.setSize(375 + ins.left + ins.right, 55 + ins.top + ins.bottom);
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
