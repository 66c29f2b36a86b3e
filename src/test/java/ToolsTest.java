/*
 * Runs three tools end to end by writing their input images to the fixed folders they read, then
 * checking what they print or paint. Two tests capture standard output through runWithOutput,
 * which swaps System.out for an in-memory stream and always restores it afterwards. The third test
 * drives a Swing frame on the event thread and inspects it through its component order, its result
 * file and a Robot reading the real screen. The image-finding test empties the shared screenshot
 * folder before writing, so files left there by other tests never count as its input.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jc.games.ghost_recon.breakpoint.inventory.items.detector.res.Res;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.test.TestBlackWhite;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.test.TestImageFinding;
import jc.lib.gui.panel.JcCImagePanel;

/**
 * The author's three tools, with their input laid out under the literal Windows names in the
 * working directory.
 */
class ToolsTest {

	/**
	 * Folder shared by the image-finding input and the black/white tool's source image.
	 */
	private static final String SHOTS = "D:\\test\\Ghost Recon\\Breakpoint\\Item Detector\\screenshots";

	/**
	 * Copies the bundled English language data into the data folder the OCR run uses, replacing
	 * any earlier copy, then draws two black text lines on white and writes the image where the
	 * tool reads it. The expected output puts "RES: " before the first line and a single newline
	 * between the two lines.
	 */
	@Test
	void simpleOcrPrintsBothLines() throws Exception {
		final File tessdata = new File("D:\\workspace\\tess4j-master\\src\\main\\resources\\tessdata");
		// mkdirs lets the copy succeed on a fresh machine and does nothing when the folder already
		// exists.
		tessdata.mkdirs();
		try (InputStream in = Res.class.getResourceAsStream("extractdata/eng.traineddata")) {
			Files.copy(in, new File(tessdata, "eng.traineddata").toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		final BufferedImage image = new BufferedImage(360, 120, BufferedImage.TYPE_INT_RGB);
		final Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 360, 120);
		g.setColor(Color.BLACK);
		g.setFont(new Font("DejaVu Sans", Font.PLAIN, 24));
		g.drawString("RELOAD SPEED", 20, 45);
		g.drawString("Ridge Gloves", 20, 90);
		ImageIO.write(image, "png", new File("C:\\Users\\user\\Desktop\\gr-bp-items-small.png"));

		final String out = runWithOutput(() -> TestSimpleOCR.main(new String[0]));
		assertTrue(out.contains("RES: RELOAD SPEED\nRidge Gloves"), out);
	}

	/**
	 * Builds seeded random noise: one 8 by 8 icon placed once in a.png and twice in b.png, a
	 * second icon placed nowhere, a third screenshot holding neither, and a text file that cannot
	 * be read as an image. The fixed seed gives the same pixels on every run, and random noise
	 * makes an accidental icon match practically impossible.
	 */
	@Test
	void imageFindingPrintsEveryMatchAndNone() throws Exception {
		final File shots = new File(SHOTS), icons = new File("D:\\test\\Ghost Recon\\Breakpoint\\Item Detector\\icons");
		for (final File dir : new File[] { shots, icons }) {
			dir.mkdirs();
			// listFiles returns an array here only because the folder exists after mkdirs; for a
			// missing folder it would return null.
			for (final File f : dir.listFiles()) {
				f.delete();
			}
		}
		final Random random = new Random(7);
		final BufferedImage found = noise(random, 8, 8), missing = noise(random, 8, 8);
		final BufferedImage shot1 = noise(random, 60, 40), shot2 = noise(random, 60, 40);
		shot1.createGraphics().drawImage(found, 30, 20, null);
		shot2.createGraphics().drawImage(found, 5, 3, null);
		// At (50,30) the 8 by 8 icon ends at column 58 and row 38, still inside the 60 by 40 shot,
		// so it is found whole.
		shot2.createGraphics().drawImage(found, 50, 30, null);
		ImageIO.write(shot1, "png", new File(shots, "a.png"));
		ImageIO.write(shot2, "png", new File(shots, "b.png"));
		ImageIO.write(noise(random, 60, 40), "png", new File(shots, "c.png"));
		Files.writeString(new File(shots, "notes.txt").toPath(), "no image");
		ImageIO.write(found, "png", new File(icons, "found.png"));
		ImageIO.write(missing, "png", new File(icons, "missing.png"));

		final String out = runWithOutput(() -> TestImageFinding.main());
		final File a = new File(shots, "a.png"), b = new File(shots, "b.png");
		assertTrue(out.contains("ERROR: java.io.IOException: no image reader for " + new File(shots, "notes.txt")), out);
		// The expected "2 (3)" follows from the setup: the icon appears in two screenshots with
		// three placements in total.
		assertTrue(out.contains(new File(icons, "found.png").getAbsolutePath() + ": 2 (3)\n"), out);
		assertTrue(out.contains("\t\t" + a + ": 1\n\t\t\tjava.awt.Point[x=30,y=20]\n"), out);
		assertTrue(out.contains("\t\t" + b + ": 2\n\t\t\tjava.awt.Point[x=5,y=3]\n\t\t\tjava.awt.Point[x=50,y=30]\n"), out);
		assertTrue(out.contains(new File(icons, "missing.png").getAbsolutePath() + ": 0 (0)\n"), out);
		// Four NONE lines are expected: the found icon misses c.png, and the missing icon misses
		// a.png, b.png and c.png.
		assertEquals(4, out.split(" NONE").length - 1, out);
	}

	/**
	 * Writes a gray ramp whose column x has all three channels equal to x, moves the tool's scroll
	 * bar to 384 and waits up to ten seconds for the result file. Column 127 sums to 381, below
	 * the cutoff, and must be black; column 128 sums to exactly 384 and must keep its gray, so
	 * only sums strictly below the value turn black.
	 */
	@Test
	void blackWhiteCutoffTurnsDarkPixelsBlackUntilTheMouseLeaves() throws Exception {
		final BufferedImage ramp = new BufferedImage(256, 64, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 256; x++) {
			for (int y = 0; y < 64; y++) {
				ramp.setRGB(x, y, new Color(x, x, x).getRGB());
			}
		}
		ImageIO.write(ramp, "png", new File(SHOTS + "\\gr-bp-handwear-intern.png"));
		final File written = new File("D:\\lastBlackWhite.png");
		// Deleting the old result first makes its appearance the signal that the new value was
		// applied.
		written.delete();

		// The frame is built on the event thread; checked exceptions are rethrown unchecked so
		// invokeAndWait reports them to the test.
		SwingUtilities.invokeAndWait(() -> {
			try {
				new TestBlackWhite();
			} catch (final Exception e) {
				throw new IllegalStateException(e);
			}
		});
		// Assumes the tool's frame is the first window and that its content pane holds the scroll
		// bar at index 0 and the image panel at index 1.
		final TestBlackWhite frame = (TestBlackWhite) Window.getWindows()[0];
		final JScrollBar bar = (JScrollBar) frame.getContentPane().getComponent(0);
		SwingUtilities.invokeAndWait(() -> bar.setValue(384));
		for (int i = 0; i < 100 && !written.exists(); i++) {
			Thread.sleep(100);
		}
		Thread.sleep(500);
		assertEquals("Find proper value for black/white: 384", frame.getTitle());
		final BufferedImage result = ImageIO.read(written);
		assertEquals(0xFF000000, result.getRGB(127, 10)); // sum 381
		assertEquals(0xFF808080, result.getRGB(128, 10)); // sum 384

		final JcCImagePanel panel = (JcCImagePanel) frame.getContentPane().getComponent(1);
		final Point p = panel.getLocationOnScreen();
		// A point left of the panel's center by a fifth of its width, over the darker part of the
		// ramp, read from the real screen by the Robot.
		final Point darkPart = new Point(p.x + panel.getWidth() / 2 - panel.getWidth() / 5, p.y + panel.getHeight() / 2);
		final Robot robot = new Robot();
		assertEquals(Color.BLACK, robot.getPixelColor(darkPart.x, darkPart.y));
		// A mouse-exit event on the frame should bring back the unmodified image, so the same
		// point turns from pure black to a gray with a non-zero red channel.
		SwingUtilities.invokeAndWait(() -> frame.dispatchEvent(new MouseEvent(frame, MouseEvent.MOUSE_EXITED, 0, 0, -1, -1, 0, false)));
		Thread.sleep(500);
		assertTrue(robot.getPixelColor(darkPart.x, darkPart.y).getRed() > 0);
	}

	/**
	 * Fills each pixel with a random 24-bit RGB value; 0x1000000 as the bound covers every color,
	 * and TYPE_INT_RGB ignores alpha.
	 */
	private static BufferedImage noise(Random pRandom, int pW, int pH) {
		final BufferedImage ret = new BufferedImage(pW, pH, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < pW; x++) {
			for (int y = 0; y < pH; y++) {
				ret.setRGB(x, y, pRandom.nextInt(0x1000000));
			}
		}
		return ret;
	}

	private interface Run {
		void run() throws Exception;
	}

	/**
	 * Returns everything pRun printed; the stream flushes on each println, and the finally block
	 * puts the previous System.out back even when pRun throws.
	 */
	private static String runWithOutput(Run pRun) throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream oldOut = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			pRun.run();
		} finally {
			System.setOut(oldOut);
		}
		return out.toString();
	}

}
