/*
 * Batch test that decodes every file in a screenshots folder and an icons folder, then searches
 * for each icon inside every screenshot with a colour tolerance of 60. Each ImageInfo keeps its
 * file and decoded image. An icon's ImageInfo also collects a multimap from screenshot file to the
 * points where it matched, filled by findInOthers. After the search, main prints each icon with
 * its map's size and item count, then every matching screenshot and its points. Unreadable files
 * are reported and left out.
 */
package jc.games.ghost_recon.breakpoint.inventory.items.detector.test;

import java.awt.Point;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;

import javax.imageio.ImageIO;

import jc.lib.collection.map.JcMultiMap;
import jc.lib.gui.colors.JcColorARGB;
import jc.lib.io.images.JcUImage;

public class TestImageFinding {

	private static final File SCREENSHOTS_DIR 	= new File("D:\\test\\Ghost Recon\\Breakpoint\\Item Detector\\screenshots");
	private static final File ICONS_DIR 		= new File("D:\\test\\Ghost Recon\\Breakpoint\\Item Detector\\icons");

	public static void main(String... args) {

		System.out.println("Loading files...");
		final ArrayList<ImageInfo> screenshots = loadImages(SCREENSHOTS_DIR);
		final ArrayList<ImageInfo> icons 		= loadImages(ICONS_DIR);

		System.out.println("Scanning images...");
		for (final ImageInfo icon : icons) {
			System.out.println("\t" + icon);
			icon.findInOthers(screenshots);
		}

		System.out.println("Results:");

		for (final ImageInfo file : icons) {
			final JcMultiMap<File, Point> matchingFiles = file.mPoints;
			System.out.println("\t" + file + ": " + matchingFiles.size() + " (" + matchingFiles.getItemCount() + ")");
			for (final File ss : matchingFiles.getAllKeys()) {
				final Collection<Point> vs = matchingFiles.getValues(ss);
				System.out.println("\t\t" + ss + ": " + vs.size());
				for (final Point p : vs) {
					System.out.println("\t\t\t" + p);
				}
			}
		}
	}

	private static class ImageInfo {
		public final JcMultiMap<File, Point> mPoints = new JcMultiMap<>();
		public final File mFile;
		public final BufferedImage mImage;

		public ImageInfo(File pFile) throws IOException {
			this.mFile = pFile;
			this.mImage = ImageIO.read(this.mFile);
			// ImageIO.read returns null when no installed reader accepts the file. Turning that
			// into an exception makes loadImages report the file and skip it.
			if (this.mImage == null) throw new IOException("no image reader for " + pFile);
		}

		@Override
		public String toString() {
			return this.mFile.getAbsolutePath();
		}

		/**
		 * Adds up the sizes of the point collections that the multimap iterates over.
		 */
		public int getPoints() {
			int counter = 0;
			for (final Collection<Point> c : this.mPoints) {
				counter += c.size();
			}
			return counter;
		}

		/**
		 * The tolerance is created once per icon and reused for every screenshot.
		 */
		public void findInOthers(ArrayList<ImageInfo> pScreenshots) {
			final JcColorARGB tolerance = JcColorARGB.tolerance(60);
			final BufferedImage thisImage = this.mImage;
			for (final ImageInfo ii : pScreenshots) {
				// Compared by identity, so the image itself is never searched for inside itself.
				if (ii == this) {
					continue;
				}
				System.out.print("\t\t" + ii.mFile + "...");
				final BufferedImage image = ii.mImage;
				// This icon is the pattern, and the screenshot is the image searched.
				final ArrayList<Point> loc = JcUImage.findPatternLocations(thisImage, image, tolerance);
				// A screenshot with no match adds no key to the map, so it does not appear in the
				// results.
				if (loc.size() < 1) {
					System.out.println(" NONE");
					continue;
				}

				for (final Point point : loc) {
					this.mPoints.put(ii.mFile, point);
				}
				System.out.println(" " + loc.size());
			}
		}

	}

	private static ArrayList<ImageInfo> loadImages(File pFolder) {
		// The folder must exist as a directory, since listFiles returns null otherwise.
		final File[] files = pFolder.listFiles();
		System.out.println("Loading images...");
		final ArrayList<ImageInfo> ret = new ArrayList<>(files.length);
		for (final File file : files) {
			// Subdirectories are skipped, not searched.
			if (file.isFile()) {
				try {
					System.out.print("\t" + file + "... ");
					final ImageInfo ii = new ImageInfo(file);
					ret.add(ii);
					System.out.println("OK");
				} catch (final Exception e) {
					System.out.println("\t\rERROR: " + e);
				}
			}
		}
		return ret;
	}

}
