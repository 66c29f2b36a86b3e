package jc.lib.io.hardware.periphery.keymousehooks.exceptions;

public class JcXKeyMouseHookException extends Exception {

	private static final long serialVersionUID = -1487705394286470566L;

	public JcXKeyMouseHookException(Throwable pCause) {
		super("The global key and mouse hook could not be registered: " + pCause.getMessage(), pCause);
	}

}
