package jc.lib.gui.util;

import javax.swing.UIManager;

public class JcUGui {

	/**
	 * Falls back to the default look and feel when the system one cannot be set.
	 */
	public static void setSystemLookAndFeel() {
		try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (final Exception e) {
			System.err.println("System look and feel not set: " + e);
		}
	}

}
