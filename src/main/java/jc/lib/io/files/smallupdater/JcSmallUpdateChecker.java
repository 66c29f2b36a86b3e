package jc.lib.io.files.smallupdater;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

import javax.swing.JOptionPane;

import jc.lib.lang.app.JcUApp;
import jc.lib.lang.app.JcUApp.JcRegisteredApp;
import jc.lib.lang.thread.JcUThread;

/**
 * Tells the user when the update source names a newer version of the registered app. The source is
 * a properties file (app class name = newest version) at the URL of the system property
 * {@value #SOURCE_PROPERTY}.
 */
public class JcSmallUpdateChecker {

	public static final String SOURCE_PROPERTY = "jc.update.url";

	/**
	 * Checks in a daemon thread, so the caller never waits for it.
	 */
	public static void checkForUpdate() {
		JcUThread.startDaemonThread("Update checker", () -> check());
	}

	private static void check() {
		final JcRegisteredApp app = JcUApp.ensureAppIsRegistered();
		final String source = System.getProperty(SOURCE_PROPERTY);
		if (source == null || source.isBlank()) {
			System.out.println("Update check: no update source set (system property " + SOURCE_PROPERTY + ").");
			return;
		}
		final Properties versions = new Properties();
		try (InputStream in = new URL(source).openStream()) {
			versions.load(in);
		} catch (final Exception e) {
			System.out.println("Update check: source " + source + " not readable: " + e);
			return;
		}
		final String newest = versions.getProperty(app.mClass.getName());
		if (newest == null) {
			System.out.println("Update check: source " + source + " does not name " + app.mClass.getName() + ".");
			return;
		}
		if (compareVersions(newest.trim().split("\\."), app.mVersion) > 0) {
			final String msg = "Version " + newest.trim() + " of " + app.mTitle + " is available, this is version " + app.getVersionString() + ".";
			System.out.println("Update check: " + msg);
			JOptionPane.showMessageDialog(null, msg, app.mTitle + ": Update", JOptionPane.INFORMATION_MESSAGE);
		} else {
			System.out.println("Update check: " + app.mTitle + " " + app.getVersionString() + " is up to date.");
		}
	}

	private static int compareVersions(String[] pNewest, int[] pRunning) {
		for (int i = 0; i < Math.max(pNewest.length, pRunning.length); i++) {
			final int n = i < pNewest.length ? Integer.parseInt(pNewest[i].trim()) : 0;
			final int r = i < pRunning.length ? pRunning[i] : 0;
			if (n != r) return Integer.compare(n, r);
		}
		return 0;
	}

}
