/*
 * Checks both outcomes of the update check against a temporary properties file named by
 * JcSmallUpdateChecker.SOURCE_PROPERTY, whose line maps the detector's class name to a version.
 * System.out is captured and polled, because the result is waited for rather than expected when
 * checkForUpdate returns.
 */
package jc.lib.io.files.smallupdater;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class JcSmallUpdateCheckerTest {

	@Test
	void newerVersionIsToldEqualOneIsUpToDate() throws Exception {
		// its static block registers the app and runs the first check
		Class.forName("jc.games.ghost_recon.breakpoint.inventory.items.detector.GR_BP_ItemDetector");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream oldOut = System.out;
		System.setOut(new PrintStream(out, true));
		try {
			final Path source = Files.createTempFile("update-source", ".properties");
			// The checker reads the source from this property, given here as a file URI.
			System.setProperty(JcSmallUpdateChecker.SOURCE_PROPERTY, source.toUri().toString());

			Files.writeString(source, "jc.games.ghost_recon.breakpoint.inventory.items.detector.GR_BP_ItemDetector=1.4.0\n");
			JcSmallUpdateChecker.checkForUpdate();
			// 1.4.0 is newer than the running 1.3.7, so the newer version is reported; any dialog
			// opened is closed before the second check.
			waitForLine(out, "Update check: Version 1.4.0 of JC Ghost Recon Breakpoint Item Detector is available, this is version 1.3.7.");
			for (final Window w : Window.getWindows()) {
				if (w instanceof JDialog) SwingUtilities.invokeAndWait(w::dispose);
			}

			Files.writeString(source, "jc.games.ghost_recon.breakpoint.inventory.items.detector.GR_BP_ItemDetector=1.3.7\n");
			JcSmallUpdateChecker.checkForUpdate();
			// The same version as the running one is reported as up to date.
			waitForLine(out, "Update check: JC Ghost Recon Breakpoint Item Detector 1.3.7 is up to date.");
		} finally {
			System.setOut(oldOut);
		}
	}

	/**
	 * Polls for up to about 10 s, then asserts so the captured output is shown on failure.
	 */
	private static void waitForLine(ByteArrayOutputStream pOut, String pLine) throws InterruptedException {
		for (int i = 0; i < 100 && !pOut.toString().contains(pLine); i++) {
			Thread.sleep(100);
		}
		assertTrue(pOut.toString().contains(pLine), pOut.toString());
	}

}
