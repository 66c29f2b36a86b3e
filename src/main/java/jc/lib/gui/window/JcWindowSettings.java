package jc.lib.gui.window;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JTextField;

/**
 * Settings of one window class, kept across runs in the user preferences. A text field is stored
 * under the name of the window's field that holds it.
 */
public class JcWindowSettings {

	private static final String	BOUNDS	= "window.bounds";

	private final Window		mWindow;
	private final Preferences	mPrefs;

	public JcWindowSettings(Window pWindow) {
		mWindow = pWindow;
		mPrefs = Preferences.userRoot().node(pWindow.getClass().getName().replace('.', '/'));
	}

	public void load(JTextField pField, String pDefault) {
		pField.setText(mPrefs.get(getKey(pField), pDefault));
	}

	public void save(JTextField pField) {
		mPrefs.put(getKey(pField), pField.getText());
		flush();
	}

	/**
	 * Sets the bounds saved last, or the given ones if none are saved.
	 */
	public void loadBounds(Rectangle pDefault) {
		final String[] v = mPrefs.get(BOUNDS, "").split(",");
		if (v.length != 4) {
			mWindow.setBounds(pDefault);
			return;
		}
		mWindow.setBounds(Integer.parseInt(v[0]), Integer.parseInt(v[1]), Integer.parseInt(v[2]), Integer.parseInt(v[3]));
	}

	public void saveBounds() {
		final Rectangle r = mWindow.getBounds();
		mPrefs.put(BOUNDS, r.x + "," + r.y + "," + r.width + "," + r.height);
		flush();
	}

	private String getKey(Component pComponent) {
		for (Class<?> c = mWindow.getClass(); c != null; c = c.getSuperclass()) {
			for (final Field f : c.getDeclaredFields()) {
				try {
					f.setAccessible(true);
					if (f.get(mWindow) == pComponent) return f.getName();
				} catch (final ReflectiveOperationException | RuntimeException e) {
					// not readable, so not the field we look for
				}
			}
		}
		throw new IllegalArgumentException("The component is not held by a field of " + mWindow.getClass().getName());
	}

	private void flush() {
		try {
			mPrefs.flush();
		} catch (final BackingStoreException e) {
			System.err.println("Settings not saved: " + e);
		}
	}

}
