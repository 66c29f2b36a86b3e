package jc.lib.container.queue.counting;

import java.util.LinkedList;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import jc.lib.lang.lambdas.JcULambda;

/**
 * Same value-bounded blocking queue as JcCountingQueue, but backed by java.util.LinkedList. The
 * list is shared by both sides, so every access to it synchronizes on the list.
 */
public class JcCountingQueue2<T> implements JcCountingQueueIf<T> {

	public enum AddAfterEndBehavior {
		THROW_EXCEPTION,
		RESET
	}

	public static boolean DEBUG = false;

	/**
	 * Thrown when calling add() after signalEnd() has been called.
	 */
	public static final class CannotAddPacketAfterEndSignalledException extends IllegalStateException {

		private static final long serialVersionUID = 5639573130761520149L;

		public CannotAddPacketAfterEndSignalledException() {
			super("You cannot add packets after signalEnd() has been called!");
		}

	}

	/**
	 * Stores the value given at add time, so take() can subtract that amount unless an evaluator
	 * is set.
	 */
	private static final class Pair<T> {
		final long mValue;
		final T mItem;

		public Pair(long pValue, T pItem) {
			this.mValue = pValue;
			this.mItem = pItem;
		}
	}

	private final LinkedList<Pair<T>> mDataQueue = new LinkedList<>();

	/** The primary condition to wait on when taking from an empty queue. */
	private final ReentrantLock mTakeLock = new ReentrantLock();
	private final Condition mNotEmptyCondition = mTakeLock.newCondition();
	/** The primary condition to wait on when adding to a full queue. */
	private final ReentrantLock mAddLock = new ReentrantLock();
	private final Condition mNotFullCondition = mAddLock.newCondition();
	/**
	 * Protects writes to mValue coming from adders and takers.
	 */
	private final Object mValueLock = new Object();

	private final long mMaxValue;
	private long mValue;
	private volatile boolean mEndSignalled;

	private JcULambda.JcLambda_TrLong<T> mValueEvaluator;

	/**
	 * All add(x) methods will block after the sum of your values of all added
	 * Items has exceeded pMaxValue. All take() methods wait as long as the
	 * queue is empty. Once the queue is full, the add() method will wait for
	 * threads calling take() until the combined value is no longer above
	 * pMaxValue.
	 */
	public JcCountingQueue2(long pMaxValue) {
		this.mMaxValue = pMaxValue;
	}

	@Override
	public boolean isEmpty() {
		if (this.mDataQueue.size() < 1)
			return true;
		return false;
	}

	@Override
	public boolean isFull() {
		// Strictly greater than the maximum. A total equal to the maximum still admits one more
		// add, which can overshoot it by that item's whole value.
		if (this.mMaxValue < this.mValue)
			return true;
		return false;
	}

	/**
	 * @param pForceRecalc
	 *            Signal that you wish to recalculate the queues value. Always
	 *            needed when you are using a ValueEvaluator.
	 * @return The current value of the queue
	 */
	@Override
	public long getValue(boolean pForceRecalc) {
		// With an evaluator set, the sum comes from re-running it on every queued item.
		if (pForceRecalc) {
			// The list is read under its own monitor, as add and take change it under it.
			synchronized (this.mDataQueue) {
				long acc = 0;
				if (this.mValueEvaluator != null) {
					for (final Pair<T> p : this.mDataQueue) {
						final long value = this.mValueEvaluator.run(p.mItem);
						acc += value;
					}
				} else {
					for (final Pair<T> p : this.mDataQueue) {
						final long value = p.mValue;
						acc += value;
					}
				}
				synchronized (this.mValueLock) {
					this.mValue = acc;
				}
			}
		}
		return this.mValue;
	}

	/**
	 * @return The current value of the queue
	 */
	@Override
	public long getValue() {
		return getValue(false);
	}

	/**
	 * Sets a fixed evaluator for the added items.
	 *
	 * @param pValueEvaluator
	 */
	@Override
	public void setValueEvaluator(JcULambda.JcLambda_TrLong<T> pValueEvaluator) {
		this.mValueEvaluator = pValueEvaluator;
	}

	@Override
	public JcULambda.JcLambda_TrLong<T> getValueEvaluator() {
		return this.mValueEvaluator;
	}

	@Override
	public void signalEnd() {
		if (DEBUG) System.out.println("JcCountingQueue.signalEnd()");
		this.mEndSignalled = true;
		// Takers already waiting on an empty queue are woken, so each of them returns null.
		this.mTakeLock.lock();
		try {
			this.mNotEmptyCondition.signalAll();
		} finally {
			this.mTakeLock.unlock();
		}
	}

	@Override
	public void add(long pValue, T pItem) throws InterruptedException {

		if (DEBUG) System.out.println("Entering ADD: status full:\t" + isFull());
		// Checked before taking the lock. Adders that are already waiting are not woken by
		// signalEnd().
		if (this.mEndSignalled) throw new CannotAddPacketAfterEndSignalledException();
		System.out.println("\t\t\tINDEX 1");
		this.mAddLock.lockInterruptibly();
		try {
			System.out.println("\t\t\tINDEX 2");
			// A loop, because after a wake-up the queue may be full again.
			while (isFull()) {
				System.out.println("\t\t\tINDEX 3");
				if (DEBUG) System.out.println("Parking Adder.");
				System.out.println("\t\t\tINDEX 4");
				this.mNotFullCondition.await();
				System.out.println("\t\t\tINDEX 5");
				if (DEBUG) System.out.println("Released Adder.");
			}
			System.out.println("\t\t\tINDEX 6");
			final Pair<T> p = new Pair<>(pValue, pItem);
			System.out.println("\t\t\tINDEX 7");
			synchronized (this.mDataQueue) {
				System.out.println("\t\t\tINDEX 8");
				this.mDataQueue.add(p);
			}
			System.out.println("\t\t\tINDEX 9");
			updateInternalValue(pValue);
			System.out.println("\t\t\tINDEX 10");
			if (DEBUG) System.out.println("Waking Takers.");
			System.out.println("\t\t\tINDEX 11");
			System.out.println("\t\t\tINDEX 12");
			// Hands the turn to another waiting adder while the total is still within the maximum.
			if (!isFull()) {
				signalNotFull();
			}
		} finally {
			System.out.println("\t\t\tINDEX 13");
			this.mAddLock.unlock();
			System.out.println("\t\t\tINDEX 14");
			// Wakes one waiting taker once the add lock is released: no thread holds one lock while
			// it waits for the other.
			signalNotEmpty();
			System.out.println("Leaving ADD.");
		}
	}

	@Override
	public void add(T pItem) throws IllegalStateException, InterruptedException {
		// Without an evaluator, the item's value cannot be derived.
		if (this.mValueEvaluator == null) throw new IllegalStateException(
				"Call setValueEvaluator(ev) first or call add(value, item) instead!");
		add(this.mValueEvaluator.run(pItem), pItem);
	}

	@Override
	public T take() throws InterruptedException {
		if (DEBUG) System.out.println("Entering TAKE");
		this.mTakeLock.lockInterruptibly();
		try {
			while (isEmpty()) {
				// Returns null only when the queue is empty and the end has been signalled.
				// Remaining items are still returned first.
				if (this.mEndSignalled) return null;
				if (DEBUG) System.out.println("Parking Taker.");
				this.mNotEmptyCondition.await();
				if (DEBUG) System.out.println("Released Taker.");
			}

			final Pair<T> packet;
			synchronized (this.mDataQueue) {
				// Cannot throw NoSuchElementException here, because the loop above ensured the
				// list is non-empty while the take lock is held.
				packet = this.mDataQueue.removeFirst();
			}

			// Subtracts the stored value, or recalculates everything when an evaluator is set.
			updateInternalValue(-packet.mValue);

			// emancipate waiting takers, if any
			// this is a safeguard
			if (!isEmpty()) {
				signalNotEmpty();
			}
			if (DEBUG) System.out.println("Returning TAKE");
			return packet.mItem;
		} finally {
			this.mTakeLock.unlock();
			// let waiting adders know that they can now add, once the take lock is released.
			signalNotFull();
			System.out.println("Leaving TAKE.");
		}
	}

	private void updateInternalValue(long pDifference) {
		// recalc value
		if (this.mValueEvaluator != null) {
			getValue(true);
		} else {
			// calc value by difference
			synchronized (this.mValueLock) {
				this.mValue += pDifference;
			}
		}
	}

	/**
	 * signal() requires the condition's own lock, hence the lock and unlock around it.
	 */
	private void signalNotEmpty() {
		System.out.println("JcCountingQueue.signalNotEmpty()");
		this.mTakeLock.lock();
		try {
			this.mNotEmptyCondition.signal();
		} finally {
			this.mTakeLock.unlock();
			System.out.println("JcCountingQueue.signalNotEmpty() done");
		}
	}

	private void signalNotFull() {
		System.out.println("JcCountingQueue.signalNotFull()");
		this.mAddLock.lock();
		try {
			this.mNotFullCondition.signal();
		} finally {
			this.mAddLock.unlock();
			System.out.println("JcCountingQueue.signalNotFull() done");
		}
	}

}
