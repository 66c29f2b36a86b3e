/*
 * Interactive tool for picking a darkness threshold on a fixed test screenshot. A horizontal
 * scrollbar sets a value in the range of three summed 8-bit channels. Every change starts a daemon
 * thread that rebuilds a working copy from the untouched original, using a predicate that selects
 * pixels whose channel sum is below that value and black as the replacement colour. The rebuilt
 * image is shown and written to a PNG file. Moving the mouse out of the frame shows the original
 * again.
 */
package jc.games.ghost_recon.breakpoint.inventory.items.detector.test;

import com.sun.prism.paint.Color;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JScrollBar;

import jc.lib.gui.colors.JcColorARGB;
import jc.lib.gui.panel.JcCImagePanel;
import jc.lib.gui.window.frame.JcGSavingFrame;
import jc.lib.io.images.JcUImage;
import jc.lib.lang.thread.JcUThread;

public class TestBlackWhite extends JcGSavingFrame {

	private static final long serialVersionUID = -8952385250288795639L;
	private static final File TEST_FILE = new File("D:\\test\\Ghost Recon\\Breakpoint\\Item Detector\\screenshots\\gr-bp-handwear-intern.png");

	public static void main(String... args) throws IOException {
		new TestBlackWhite();
	}


	private final static String TITLE = "Find proper value for black/white";
	private final JScrollBar gScrollValue = new JScrollBar(JScrollBar.HORIZONTAL);
	private final JcCImagePanel gPanImage = new JcCImagePanel();

	/**
	 * The same file is read twice, so the original stays untouched while passes overwrite the
	 * working copy. These reads run during construction, which is why the constructor declares
	 * IOException.
	 */
	private final BufferedImage mOriginalImage = ImageIO.read(TEST_FILE);
	private final BufferedImage mWorkingImage = ImageIO.read(TEST_FILE);

	public TestBlackWhite() throws IOException {
		this.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		this.setTitle(TITLE);
		this.setLayout_border();

		// Restores the unprocessed view. The next scrollbar change shows the working image again.
		this.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseExited(MouseEvent e) {
				TestBlackWhite.this.resetImage();
			}
		});

		this.gScrollValue.setMinimum(0);
		this.gScrollValue.setMaximum(256*3);
		// Adjustment events also fire while the thumb is dragged, so many passes can be requested
		// in quick succession.
		this.gScrollValue.addAdjustmentListener(e -> this.recalc());
		this.addNorth(this.gScrollValue);

		this.gPanImage.setFitImageMode(JcCImagePanel.FitImageMode.ZOOM);
		this.gPanImage.setImage(this.mWorkingImage);
		this.addCenter(this.gPanImage);


		this.setVisible(true);
	}

	protected void resetImage() {
		this.gPanImage.setImage(this.mOriginalImage);
	}

	private void recalc() {

		final int value = this.gScrollValue.getValue();

		this.setTitle(TITLE + ": " + value);

		// The value is captured now and handed to the thread, so that a stale pass can recognise
		// itself later.
		JcUThread.startDaemonThread("Repainter " + value, ()->this.recalc_(value));
	}

	private Thread mWorkingThread;
	/**
	 * Synchronised on the frame, so only one pass at a time writes the shared working image.
	 */
	private synchronized void recalc_(int pValue) {

		// Passes run one at a time on the shared working image. One whose value is no longer the
		// bar's is skipped, so only the newest slider value is drawn.
		if (pValue != this.gScrollValue.getValue()) return;
		final Thread oldThread = this.mWorkingThread;
		if (oldThread != null) {
			oldThread.interrupt();
		}
		this.mWorkingThread = Thread.currentThread();

		// For example, with a value of 300, a pixel with channels 100, 100 and 99 (sum 299) is
		// selected, but 100, 100 and 100 (sum 300) is not.
		final Predicate<JcColorARGB> selector = col -> col.getChannelSum() < pValue;
		final int ignoreArgb = Color.BLACK.getIntArgbPre();
		JcUImage.toIgnoreColor(this.mOriginalImage, this.mWorkingImage, selector, ignoreArgb);

		this.gPanImage.setImage(this.mWorkingImage);

		try {
			// Overwrites the same output file on every pass that is not skipped.
			ImageIO.write(this.mWorkingImage, "png", new File("D:\\lastBlackWhite.png"));
		} catch (final IOException e) {
			e.printStackTrace();
		}



	}
}
