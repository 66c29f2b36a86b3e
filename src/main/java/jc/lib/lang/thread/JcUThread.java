package jc.lib.lang.thread;

public class JcUThread {

	/**
	 * Sleeps without throwing; an interrupt ends the sleep early and stays set on the thread.
	 */
	public static void sleep(long pMs) {
		try {
			Thread.sleep(pMs);
		} catch (final InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	public static Thread startDaemonThread(String pName, Runnable pRunnable) {
		final Thread t = new Thread(pRunnable, pName);
		t.setDaemon(true);
		t.start();
		return t;
	}

}
