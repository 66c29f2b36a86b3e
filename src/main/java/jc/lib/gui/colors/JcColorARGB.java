package jc.lib.gui.colors;

import java.awt.image.BufferedImage;

/**
 * One color split into its channels, each 0..255.
 */
public class JcColorARGB {

	/**
	 * A tolerance of pValue on every channel, for comparing colors.
	 */
	public static JcColorARGB tolerance(int pValue) {
		return new JcColorARGB(pValue, pValue, pValue, pValue);
	}

	public final int A, R, G, B;

	private JcColorARGB(int pA, int pR, int pG, int pB) {
		A = pA;
		R = pR;
		G = pG;
		B = pB;
	}

	/**
	 * The color of the pixel at pX/pY.
	 */
	public JcColorARGB(BufferedImage pImage, int pX, int pY) {
		final int argb = pImage.getRGB(pX, pY);
		A = argb >>> 24;
		R = argb >> 16 & 0xFF;
		G = argb >> 8 & 0xFF;
		B = argb & 0xFF;
	}

	/**
	 * Red clearly outweighs both green and blue.
	 */
	public boolean isReddish() {
		return R >= 100 && R > 2 * G && R > 2 * B;
	}

	public int getChannelSum() {
		return R + G + B;
	}

}
