package jc.lib.gui.util;

import javax.swing.SwingUtilities;

public class JcUEDT {

	public static void runInEDTLater(Runnable pRunnable) {
		SwingUtilities.invokeLater(pRunnable);
	}

}
