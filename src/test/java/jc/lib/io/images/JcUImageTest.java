/*
 * Checks that findPatternLocations reports the top-left corner of each place where the pattern
 * matches within the tolerance, in row-by-row order.
 */
package jc.lib.io.images;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import jc.lib.gui.colors.JcColorARGB;

class JcUImageTest {

	@Test
	void patternIsFoundWithinToleranceInScanOrder() {
		final BufferedImage pattern = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
		pattern.setRGB(0, 0, 0x646464);
		pattern.setRGB(1, 0, 0xC8C8C8);
		final BufferedImage image = new BufferedImage(6, 3, BufferedImage.TYPE_INT_RGB);
		// Red 160 instead of 100 is exactly 60 off, so a tolerance of 60 still matches at (3,0).
		image.setRGB(3, 0, 0x646464 + 0x3C0000); // red 60 off
		image.setRGB(4, 0, 0xC8C8C8);
		image.setRGB(1, 1, 0x646464);
		// Blue 139 instead of 200 is 61 off, one past the tolerance, so (1,1) is not reported.
		image.setRGB(2, 1, 0xC8C8C8 - 0x3D); // blue 61 off
		image.setRGB(0, 2, 0x646464);
		image.setRGB(1, 2, 0xC8C8C8);
		// (3,0) comes before (0,2) because rows are scanned in order; the black background is 100
		// off the darker gray and never matches.
		assertEquals(List.of(new Point(3, 0), new Point(0, 2)), JcUImage.findPatternLocations(pattern, image, JcColorARGB.tolerance(60)));
	}

}
