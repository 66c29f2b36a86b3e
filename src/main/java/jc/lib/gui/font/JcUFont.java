package jc.lib.gui.font;

import java.awt.Font;

import javax.swing.UIManager;

public class JcUFont {

	/**
	 * Monospaced, in the size of the look and feel's text fields.
	 */
	public static Font createDefaultMonospacedFont() {
		final Font base = UIManager.getFont("TextField.font");
		return new Font(Font.MONOSPACED, Font.PLAIN, base == null ? 12 : base.getSize());
	}

}
