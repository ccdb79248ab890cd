/*
 * Opens Main's shared register dialog and clears its preview and three fields, so every
 * registration starts empty.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RegisterListener implements ActionListener {
	
	Main outer;
	
	RegisterListener(Main m) {
		outer = m;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		outer.registerDialog.setVisible(true);
		outer.registerViewer.setIcon(null);
		outer.registerTitle.setText("");
		outer.registerUrl.setText("");
		outer.registerTag.setText("");
	}
}
