package jc.lib.io.hardware.periphery.keymousehooks;

import java.util.logging.Level;
import java.util.logging.Logger;

import com.github.kwhat.jnativehook.GlobalScreen;
import com.github.kwhat.jnativehook.NativeHookException;
import com.github.kwhat.jnativehook.keyboard.NativeKeyEvent;
import com.github.kwhat.jnativehook.keyboard.NativeKeyListener;

import jc.lib.io.hardware.periphery.keymousehooks.events.JcKeyMapEvent;
import jc.lib.io.hardware.periphery.keymousehooks.exceptions.JcXKeyMouseHookException;
import jc.lib.lang.event.JcEvent;

/**
 * Global key hook: every key pressed anywhere on the desktop reaches EVENT_KEY_PRESS, on the hook's
 * own thread.
 */
public class JcKeyMouseHooksMap {

	/** held here, so the level set on it is not lost with the logger */
	private static final Logger				sHookLogger		= Logger.getLogger(GlobalScreen.class.getPackage().getName());

	public final JcEvent<JcKeyMapEvent>		EVENT_KEY_PRESS	= new JcEvent<>();

	public JcKeyMouseHooksMap() throws JcXKeyMouseHookException {
		sHookLogger.setLevel(Level.WARNING);
		try {
			GlobalScreen.registerNativeHook();
		} catch (final NativeHookException e) {
			throw new JcXKeyMouseHookException(e);
		}
		GlobalScreen.addNativeKeyListener(new NativeKeyListener() {
			@Override
			public void nativeKeyPressed(NativeKeyEvent pEvent) {
				EVENT_KEY_PRESS.trigger(new JcKeyMapEvent(pEvent.getKeyCode()));
			}
		});
	}

	/**
	 * Unregisters the global hook.
	 */
	public static void dispose() {
		try {
			GlobalScreen.unregisterNativeHook();
		} catch (final NativeHookException e) {
			System.err.println("Key hook not unregistered: " + e);
		}
	}

}
