package jc.lib.gui.output.robot;

import java.awt.AWTException;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;

import jc.lib.lang.thread.JcUThread;

public class JcURobot {

	/**
	 * @return the whole primary screen
	 * @throws IllegalStateException
	 *             when the screen cannot be read
	 */
	public static BufferedImage captureScreen() {
		try {
			return new Robot().createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		} catch (final AWTException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void beep(int pCount) {
		for (int i = 0; i < pCount; i++) {
			if (i > 0) JcUThread.sleep(200);
			Toolkit.getDefaultToolkit().beep();
		}
	}

}
