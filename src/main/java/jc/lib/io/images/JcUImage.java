package jc.lib.io.images;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.function.Predicate;

import jc.lib.gui.colors.JcColorARGB;

public class JcUImage {

	/**
	 * @return the top left corner of every place, in scan order, where each pixel of pPattern
	 *         differs from pImage by at most pTolerance on every channel; empty if there is none
	 */
	public static ArrayList<Point> findPatternLocations(BufferedImage pPattern, BufferedImage pImage, JcColorARGB pTolerance) {
		final int pw = pPattern.getWidth(), ph = pPattern.getHeight();
		final int iw = pImage.getWidth(), ih = pImage.getHeight();
		final int[] pattern = pPattern.getRGB(0, 0, pw, ph, null, 0, pw);
		final int[] image = pImage.getRGB(0, 0, iw, ih, null, 0, iw);
		final ArrayList<Point> ret = new ArrayList<>();
		for (int y = 0; y <= ih - ph; y++) {
			for (int x = 0; x <= iw - pw; x++) {
				if (matches(pattern, pw, ph, image, iw, x, y, pTolerance)) ret.add(new Point(x, y));
			}
		}
		return ret;
	}

	private static boolean matches(int[] pPattern, int pPw, int pPh, int[] pImage, int pIw, int pX, int pY, JcColorARGB pTol) {
		for (int py = 0; py < pPh; py++) {
			for (int px = 0; px < pPw; px++) {
				final int p = pPattern[py * pPw + px];
				final int i = pImage[(pY + py) * pIw + pX + px];
				if (Math.abs((p >>> 24) - (i >>> 24)) > pTol.A //
						|| Math.abs((p >> 16 & 0xFF) - (i >> 16 & 0xFF)) > pTol.R //
						|| Math.abs((p >> 8 & 0xFF) - (i >> 8 & 0xFF)) > pTol.G //
						|| Math.abs((p & 0xFF) - (i & 0xFF)) > pTol.B) return false;
			}
		}
		return true;
	}

	/**
	 * @return a new pW x pH image of the region at pX/pY of pSource; what lies outside pSource
	 *         stays blank (black)
	 */
	public static BufferedImage createImage(BufferedImage pSource, int pX, int pY, int pW, int pH) {
		final BufferedImage ret = new BufferedImage(pW, pH, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = ret.createGraphics();
		g.drawImage(pSource, -pX, -pY, null);
		g.dispose();
		return ret;
	}

	/**
	 * Writes pSource into pTarget, with every pixel that pSelector selects set to pArgb.
	 */
	public static void toIgnoreColor(BufferedImage pSource, BufferedImage pTarget, Predicate<JcColorARGB> pSelector, int pArgb) {
		for (int y = 0; y < pSource.getHeight(); y++) {
			for (int x = 0; x < pSource.getWidth(); x++) {
				pTarget.setRGB(x, y, pSelector.test(new JcColorARGB(pSource, x, y)) ? pArgb : pSource.getRGB(x, y));
			}
		}
	}

}
