package jc.lib.gui.window.dialog;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JDialog;

import jc.lib.gui.window.JcWindowSettings;

/**
 * Dialog that comes back with the bounds it had when it was last closed.
 */
public class JcGSavingDialog extends JDialog {

	private static final long			serialVersionUID	= 6829412284610379913L;

	private final JcWindowSettings		mSettings			= new JcWindowSettings(this);

	public JcGSavingDialog() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		mSettings.loadBounds(new Rectangle(150, 150, 600, 500));
	}

	@Override
	public void dispose() {
		mSettings.saveBounds();
		super.dispose();
	}

	public void setLayout_border() {
		setLayout(new BorderLayout());
	}

	public void addCenter(Component pComponent) {
		add(pComponent, BorderLayout.CENTER);
	}

}
