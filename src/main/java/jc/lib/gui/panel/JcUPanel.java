package jc.lib.gui.panel;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class JcUPanel {

	/**
	 * @return a panel holding the components in one row
	 */
	public static JPanel wrapHBox(Component... pComponents) {
		final JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		for (final Component c : pComponents) {
			panel.add(c);
		}
		return panel;
	}

}
