/*
 * Captures the screen, locates the reference pattern image and crops a panel region just above it,
 * then runs OCR on three fixed sub-rectangles of that crop to read an item's type, name and
 * attributes. The strings are validated and turned into an item. The item is added to the parent's
 * GUI list, which is then re-sorted. A failed step logs, beeps once and returns false, while
 * success beeps twice. Intermediate crops are written as PNG files only when the test folder
 * exists.
 */
package jc.games.ghost_recon.breakpoint.inventory.items.detector.util;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import jc.games.ghost_recon.breakpoint.inventory.items.detector.GR_BP_ItemDetector;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_Attribute;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_ItemType;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.logic.GR_BP_Item;
import jc.lib.container.collection.list.observable.JcObservableListWrapper;
import jc.lib.gui.colors.JcColorARGB;
import jc.lib.gui.output.robot.JcURobot;
import jc.lib.io.images.JcUImage;
import jc.lib.lang.string.JcUString;
import jc.lib.lang.variable.JcUArray;

public class UDetection {

	/**
	 * Crop heights measured upward from the found pattern; the taller one is used when the marker
	 * pixel is reddish.
	 */
	public static final int HEIGHT_NORMAL = 176;
	public static final int HEIGHT_RED = 234;
	public static final File TEST_FOLDER = new File("D:\\test\\Ghost Recon\\Breakpoint\\Item Detector\\tests");

	public static boolean runDetection(GR_BP_ItemDetector pParent) {
		final long startMs = System.currentTimeMillis();
		pParent.log("Running detection... " + System.currentTimeMillis());
		final BufferedImage screenie = JcURobot.captureScreen();
		final Point position = findImageOnScreen(screenie);
		System.out.println("GR_BP_ItemDetector.runDetection() POS=" + position);
		if (position == null) {
			pParent.log("Pattern image not detected, aborting.");
			JcURobot.beep(1);
			return false;
		}

		pParent.log("Running analysis...");

		// The marker sits 8 pixels right of the pattern and 176 - 144 = 32 pixels above it, so a
		// pattern at (500, 900) samples pixel (508, 868).
		final JcColorARGB redMarker = new JcColorARGB(screenie, position.x + 8, position.y - HEIGHT_NORMAL + 144);
		final boolean isRed = redMarker.isReddish();

		final BufferedImage screenPart = createSubImage(screenie, position, isRed);
		saveImage(screenPart, "screenPart");

		final String typeString = readType(screenPart, pParent);
		final String name = readName(screenPart, pParent);
		final String attributeString = readAttributes(screenPart, pParent);

		System.out.println("Strings:");
		System.out.println("\ttype\t" + typeString);
		System.out.println("\tname\t" + name);
		System.out.println("\tattr\t" + (attributeString == null ? null : attributeString.replace("\n", " ")));

		//check values present = none null
		if (!JcUString._isValid_all(typeString, name, attributeString)) {
			pParent.log("Invalid data encountered, aborting...");
			JcURobot.beep(1);
			return false;
		}

		System.out.println("TS: [" + typeString + "]");

		// valueOf needs the OCR text to equal a constant name exactly. Any other text is invalid data.
		final EGR_BP_ItemType type;
		try {
			type = EGR_BP_ItemType.valueOf(typeString);
		} catch (final IllegalArgumentException e) {
			pParent.log("Invalid data encountered, aborting...");
			JcURobot.beep(1);
			return false;
		}
		// The list comes back in enum order, so the first entry becomes the primary attribute, the
		// second is optional and any further ones are dropped.
		final ArrayList<EGR_BP_Attribute> attributes = parseAttributes(attributeString);
		if (attributes.isEmpty()) {
			pParent.log("Invalid data encountered, aborting...");
			JcURobot.beep(1);
			return false;
		}
		final GR_BP_Item item = new GR_BP_Item(type, name, attributes.get(0),
				attributes.size() < 2 ? null : attributes.get(1));
		final long endMs = System.currentTimeMillis();
		System.out.println("Scan done in " + (endMs - startMs) + " ms");

		//update gui list
		final JcObservableListWrapper<GR_BP_Item> list = pParent.gLstItems.getBackingList();
		// A duplicate counts as failure, so the caller can tell that nothing was added.
		if (list.containsItem(item)) {
			pParent.logErr("Item already exists, not added: " + item);
			JcURobot.beep(1);
			return false;
		}

		JcURobot.beep(2);
		pParent.log("New item registered: " + item);
		list.addItem(item);
		list.sort(GR_BP_Item::compareTo);
		return true;
	}

	private static Point findImageOnScreen(BufferedImage pScreenie) {
		// Only the first match is used; a null or empty result yields null, which runDetection
		// treats as "pattern not detected".
		final ArrayList<Point> loc = JcUImage.findPatternLocations(GR_BP_ItemDetector.sEquipImage, pScreenie, GR_BP_ItemDetector.COLOR_TOLERANCE);
		if (loc != null && loc.size() >= 1)
			return loc.get(0);
		return null;
	}

	private static BufferedImage createSubImage(BufferedImage pScreenie, Point pPosition, boolean pIsRed) {
		// The crop ends just above the pattern's top row and has a fixed width of 330; a red panel
		// with the pattern at (500, 900) gives the rectangle (500, 666, 330, 234).
		final int height = pIsRed ? HEIGHT_RED : HEIGHT_NORMAL;
		final int x = pPosition.x;
		final int y = pPosition.y - height;
		final int w = 330;
		return JcUImage.createImage(pScreenie, x, y, w, height);
	}

	private static String readType(BufferedImage pScreenPart, GR_BP_ItemDetector pParent) {
		// Coordinates are relative to the crop; the type rows 0..27 overlap the name rows starting
		// at 23, and the attributes end at row 170, inside even the normal 176-pixel crop.
		return getText(pScreenPart, 90, 0, 239, 28, "type", pParent);
	}

	private static String readName(BufferedImage pScreenPart, GR_BP_ItemDetector pParent) {
		return getText(pScreenPart, 86, 23, 239, 43, "name", pParent);
	}

	private static String readAttributes(BufferedImage pScreenPart, GR_BP_ItemDetector pParent) {
		return getText(pScreenPart, 42, 67, 290, 104, "attributes", pParent);
	}

	/**
	 * Returns the trimmed OCR text, or null after any OCR exception, which is logged to the parent
	 * rather than rethrown.
	 */
	private static String getText(BufferedImage pScreenPart, int pX, int pY, int pW, int pH, String pAlias, GR_BP_ItemDetector pParent) {
		final BufferedImage part = JcUImage.createImage(pScreenPart, pX, pY, pW, pH);
		saveImage(part, pAlias);

		try {
			final String text = GR_BP_ItemDetector.sTesseract.doOCR(part);
			if (text == null) return null;
			return text.trim();
		} catch (final Exception e) {
			System.out.println("E: " + e);
			System.out.println("ELM: " + e.getLocalizedMessage());
			System.out.println("EM: " + e.getMessage());
			pParent.logErr(e.getLocalizedMessage());
			return null;
		}

	}

	private static ArrayList<EGR_BP_Attribute> parseAttributes(String pAttributeString) {
		// Each enum value is tested against whole lines, so the order of lines does not matter and
		// repeated lines still add an attribute once; sorting then puts the result in ordinal
		// order.
		final String[] lines = JcUString._toLines(pAttributeString, true, true);
		final ArrayList<EGR_BP_Attribute> ret = new ArrayList<>();
		for (final EGR_BP_Attribute attribute : EGR_BP_Attribute.values()) {
			if (JcUArray._contains(lines, attribute.Value)) {
				ret.add(attribute);
			}
		}
		Collections.sort(ret);
		return ret;
	}

	public static void saveImage(BufferedImage pScreenPartTest, String pAlias) {
		// Writing debug images is a silent no-op without the folder, and write errors are only
		// printed, so they never stop detection.
		if (!TEST_FOLDER.exists()) return;
		try {
			ImageIO.write(pScreenPartTest, "png", new File(TEST_FOLDER, pAlias + ".png"));
		} catch (final Exception e) {
			System.out.println(pAlias + " image not written: " + e);
		}
	}

}
