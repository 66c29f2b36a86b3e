package jc.lib.gui.panel;

import java.awt.Graphics;
import java.awt.Image;

import javax.swing.JPanel;

/**
 * Panel that paints one image.
 */
public class JcCImagePanel extends JPanel {

	private static final long serialVersionUID = -2290553117433768101L;

	public enum FitImageMode {
		/** as large as the panel allows, keeping the aspect ratio, centered */
		ZOOM
	}

	private Image			mImage;
	/** null: original size, top left */
	private FitImageMode	mFitImageMode;

	public void setFitImageMode(FitImageMode pMode) {
		mFitImageMode = pMode;
		repaint();
	}

	public void setImage(Image pImage) {
		mImage = pImage;
		repaint();
	}

	@Override
	protected void paintComponent(Graphics pG) {
		super.paintComponent(pG);
		final Image image = mImage;
		if (image == null) return;
		final int iw = image.getWidth(null);
		final int ih = image.getHeight(null);
		if (mFitImageMode != FitImageMode.ZOOM || iw < 1 || ih < 1) {
			pG.drawImage(image, 0, 0, null);
			return;
		}
		final double scale = Math.min((double) getWidth() / iw, (double) getHeight() / ih);
		final int w = (int) (iw * scale);
		final int h = (int) (ih * scale);
		pG.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
	}

}
