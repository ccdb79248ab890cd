import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendStampListener implements ActionListener {

	Main outer;
	
	SendStampListener(Main m) {
		outer = m;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Sends a fixed URL; outer.cliant must be set by connecting first.
		outer.cliant.send("https://stamps.example/images/sample-stamp.gif");
	}

}
