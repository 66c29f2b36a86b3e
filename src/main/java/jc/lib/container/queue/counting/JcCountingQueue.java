package jc.lib.container.queue.counting;

import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import jc.lib.container.queue.simple.JcSimpleLinkedList;
import jc.lib.lang.lambdas.JcULambda;

/**
 * Blocking queue whose capacity is the sum of item values, not the item count. Adders and takers
 * wait on separate locks, so the shared list is additionally guarded by synchronizing on it.
 */
public class JcCountingQueue<T> implements JcCountingQueueIf<T> {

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
	 * Keeps the value an item was added with, so take() can subtract exactly that amount when no
	 * evaluator is set.
	 */
	private static final class Pair<T> {
		final long mValue;
		final T mItem;

		public Pair(long pValue, T pItem) {
			this.mValue = pValue;
			this.mItem = pItem;
		}
	}

	private final JcSimpleLinkedList<Pair<T>> mDataQueue = new JcSimpleLinkedList<>();

	/** The primary condition to wait on when taking from an empty queue. */
	private final ReentrantLock mTakeLock = new ReentrantLock();
	private final Condition mNotEmptyCondition = mTakeLock.newCondition();
	/** The primary condition to wait on when adding to a full queue. */
	private final ReentrantLock mAddLock = new ReentrantLock();
	private final Condition mNotFullCondition = mAddLock.newCondition();
	/**
	 * Guards writes to mValue, which both the add side and the take side update.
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
	public JcCountingQueue(long pMaxValue) {
		this.mMaxValue = pMaxValue;
	}

	@Override
	public boolean isEmpty() {
		if (this.mDataQueue.getItemCount() < 1)
			return true;
		return false;
	}

	@Override
	public boolean isFull() {
		// Full only when the value strictly exceeds the maximum. With max 100 and value 100, one
		// more add still passes. It may push the total to, say, 150, and adders then wait until
		// takes bring it back to 100 or less.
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
		// With an evaluator, every queued item is re-evaluated instead of using the stored values.
		// The stored per-item values are then ignored.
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
		// The end flag is checked before blocking. An adder already waiting when signalEnd() is
		// called is not released by it.
		if (this.mEndSignalled) throw new CannotAddPacketAfterEndSignalledException();
		System.out.println("\t\t\tINDEX 1");
		this.mAddLock.lockInterruptibly();
		try {
			System.out.println("\t\t\tINDEX 2");
			// Re-checked after every wake-up, because a signal does not guarantee room.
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
				this.mDataQueue.addItem(p);
			}
			System.out.println("\t\t\tINDEX 9");
			updateInternalValue(pValue);
			System.out.println("\t\t\tINDEX 10");
			if (DEBUG) System.out.println("Waking Takers.");
			System.out.println("\t\t\tINDEX 11");
			System.out.println("\t\t\tINDEX 12");
			// signal() wakes only one adder, so if room remains the next waiting adder is passed
			// the turn.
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
		// The value-less add needs an evaluator to derive the item's value.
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
				// Null means the stream has ended. Items queued before signalEnd() are still
				// handed out first.
				if (this.mEndSignalled) return null;
				if (DEBUG) System.out.println("Parking Taker.");
				this.mNotEmptyCondition.await();
				if (DEBUG) System.out.println("Released Taker.");
			}

			final Pair<T> packet;
			synchronized (this.mDataQueue) {
				packet = this.mDataQueue.removeFirstItem();
			}

			// Subtracts the stored value. With an evaluator, a full recalculation replaces this
			// subtraction.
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
	 * A Condition may only be signalled while its own lock is held.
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

	/**
	 * Same rule as signalNotEmpty(), applied to the add lock.
	 */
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
