/*
 * Measures milliseconds elapsed since construction, or, when not started then, since the first
 * getTimeDiffMs call, which returns 0 and marks that moment as the start.
 */
package jc.lib.math;

public class JcSpeedometer {

	private long mStartMs;

	/**
	 * @param pStartNow
	 *            false starts the measurement at the first call of getTimeDiffMs()
	 */
	public JcSpeedometer(boolean pStartNow) {
		mStartMs = pStartNow ? System.currentTimeMillis() : -1;
	}

	public long getTimeDiffMs() {
		final long now = System.currentTimeMillis();
		if (mStartMs < 0) mStartMs = now;
		return now - mStartMs;
	}

}
