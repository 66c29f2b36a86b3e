import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import net.sourceforge.tess4j.Tesseract;
import net.sourceforge.tess4j.TesseractException;

public class TestSimpleOCR {

	public static void main(String[] args) throws TesseractException, IOException {
		// Only the in-memory variant runs; testDiskImage applies the same settings to the file
		// directly.
		testBufferedImage();
	}

	private static void testDiskImage() throws TesseractException {
		final File imageFile = new File("C:\\Users\\user\\Desktop\\gr-bp-items-small.png");
		final Tesseract tesseract = new Tesseract();
		tesseract.setDatapath("D:\\workspace\\tess4j-master\\src\\main\\resources\\tessdata");
		tesseract.setLanguage("eng");
		// Page segmentation mode 1 is automatic segmentation with orientation and script
		// detection; engine mode 1 selects the LSTM engine.
		tesseract.setPageSegMode(1);
		tesseract.setOcrEngineMode(1);
		final String result = tesseract.doOCR(imageFile);
		System.out.println("RES: " + result);
	}

	private static void testBufferedImage() throws IOException, TesseractException {
		final File imageFile = new File("C:\\Users\\user\\Desktop\\gr-bp-items-small.png");
		// ImageIO.read returns null when no installed reader handles the file format.
		final BufferedImage image = ImageIO.read(imageFile);
		final Tesseract tesseract = new Tesseract();
		tesseract.setDatapath("D:\\workspace\\tess4j-master\\src\\main\\resources\\tessdata");
		tesseract.setLanguage("eng");
		tesseract.setPageSegMode(1);
		tesseract.setOcrEngineMode(1);
		final String result = tesseract.doOCR(image);
		System.out.println("RES: " + result);
	}

}
