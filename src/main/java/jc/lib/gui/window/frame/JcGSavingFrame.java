package jc.lib.gui.window.frame;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;

import javax.swing.JFrame;

import jc.lib.gui.window.JcWindowSettings;

/**
 * Frame that comes back with the bounds it had when it was last disposed.
 */
public class JcGSavingFrame extends JFrame {

	private static final long			serialVersionUID	= -3409513436718231374L;

	protected final JcWindowSettings	mSettings			= new JcWindowSettings(this);

	public JcGSavingFrame() {
		mSettings.loadBounds(new Rectangle(100, 100, 640, 480));
	}

	@Override
	public void dispose() {
		mSettings.saveBounds();
		super.dispose();
	}

	public void setLayout_border() {
		setLayout(new BorderLayout());
	}

	public void addNorth(Component pComponent) {
		add(pComponent, BorderLayout.NORTH);
	}

	public void addCenter(Component pComponent) {
		add(pComponent, BorderLayout.CENTER);
	}

}
