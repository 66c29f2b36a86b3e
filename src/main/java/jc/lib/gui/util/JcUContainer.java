package jc.lib.gui.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLabel;

public class JcUContainer {

	/**
	 * Gives every label of the container one width, the widest one's, so the elements beside
	 * them line up.
	 *
	 * @param pRecursive
	 *            also the labels of nested containers
	 */
	public static void alignLabeledElements(Container pContainer, boolean pRecursive) {
		final ArrayList<JLabel> labels = new ArrayList<>();
		collectLabels(pContainer, pRecursive, labels);
		int width = 0;
		for (final JLabel l : labels) {
			width = Math.max(width, l.getPreferredSize().width);
		}
		for (final JLabel l : labels) {
			final Dimension d = new Dimension(width, l.getPreferredSize().height);
			l.setMinimumSize(d);
			l.setPreferredSize(d);
			l.setMaximumSize(d);
		}
		pContainer.revalidate();
	}

	private static void collectLabels(Container pContainer, boolean pRecursive, ArrayList<JLabel> pLabels) {
		for (final Component c : pContainer.getComponents()) {
			if (c instanceof JLabel) pLabels.add((JLabel) c);
			else if (pRecursive && c instanceof Container) collectLabels((Container) c, true, pLabels);
		}
	}

}
