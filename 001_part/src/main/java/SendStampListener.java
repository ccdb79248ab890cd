import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SendStampListener implements ActionListener {

	Main outer;
	Stamp stamp;
	
	SendStampListener(Main m, Stamp s) {
		outer = m;
		stamp = s;
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0) {
		// Sends the stamp's URL; nothing before connecting, while outer.cliant is null.
		if (outer.cliant != null) {
			outer.cliant.send(stamp.getUrl());
		}
	}

}
