package jc.lib.io.hardware.periphery.keymousehooks.events;

/**
 * A key event of the global hook.
 */
public class JcKeyMapEvent {

	public static final class JcKey {
		/** the hook's code of the key, the same for the same key every time */
		public final int KeyCode;

		public JcKey(int pKeyCode) {
			KeyCode = pKeyCode;
		}
	}

	public final JcKey Key;

	public JcKeyMapEvent(int pKeyCode) {
		Key = new JcKey(pKeyCode);
	}

}
