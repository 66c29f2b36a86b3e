package jc.lib.lang.app;

/**
 * Holds the application that registered itself with init().
 */
public class JcUApp {

	public static final class JcRegisteredApp {
		public final Class<?>	mClass;
		public final String		mTitle;
		public final int[]		mVersion;
		public final JcAppInfo	mInfo;

		JcRegisteredApp(Class<?> pClass, JcAppInfo pInfo) {
			mClass = pClass;
			mTitle = pInfo.aTitle();
			mVersion = new int[] { pInfo.bVMjr(), pInfo.cVMnr(), pInfo.dVSec() };
			mInfo = pInfo;
		}

		public String getVersionString() {
			return mVersion[0] + "." + mVersion[1] + "." + mVersion[2];
		}
	}

	private static JcRegisteredApp sApp;

	/**
	 * Registers the calling class, which must carry {@link JcAppInfo}.
	 */
	public static void init() {
		final Class<?> caller = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).getCallerClass();
		final JcAppInfo info = caller.getAnnotation(JcAppInfo.class);
		if (info == null) throw new IllegalStateException(caller.getName() + " has no @" + JcAppInfo.class.getSimpleName());
		sApp = new JcRegisteredApp(caller, info);
	}

	public static JcRegisteredApp ensureAppIsRegistered() {
		if (sApp == null) throw new IllegalStateException("No app registered, call JcUApp.init() first!");
		return sApp;
	}

	public static String getDefaultDialogTitle() {
		final JcRegisteredApp app = ensureAppIsRegistered();
		return app.mTitle + " v" + app.getVersionString() + " " + app.mInfo.eVState();
	}

}
