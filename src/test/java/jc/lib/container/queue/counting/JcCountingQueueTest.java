/*
 * Runs the same checks against JcCountingQueue and JcCountingQueue2 through their common
 * interface, chosen by the kind parameter. Each queued item carries a value, passed to add or
 * computed by an evaluator, and add waits while the queue is full. The tests cover concurrent
 * adding and taking, the end signal, interruption and the evaluator bound.
 */
package jc.lib.container.queue.counting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

class JcCountingQueueTest {

	private static final int ITEMS_PER_THREAD = 2000;

	private static JcCountingQueueIf<String> create(int pKind, long pMaxValue) {
		return pKind == 1 ? new JcCountingQueue<>(pMaxValue) : new JcCountingQueue2<>(pMaxValue);
	}

	@ParameterizedTest
	@CsvSource({ "1, false", "2, false", "1, true", "2, true" })
	void addersAndTakersTogetherTakeEveryItemOnce(int pKind, boolean pEvaluated) {
		final JcCountingQueueIf<String> queue = create(pKind, 10);
		if (pEvaluated) queue.setValueEvaluator(s -> 3);
		final Set<String> taken = ConcurrentHashMap.newKeySet();
		final ArrayList<Thread> threads = new ArrayList<>();
		for (int t = 0; t < 2; t++) {
			final int adder = t;
			threads.add(new Thread(() -> {
				try {
					for (int i = 0; i < ITEMS_PER_THREAD; i++) {
						queue.add(3, adder + "/" + i);
					}
				} catch (final InterruptedException e) {
					// ends the thread
				}
			}));
			threads.add(new Thread(() -> {
				try {
					for (int i = 0; i < ITEMS_PER_THREAD; i++) {
						// A failed assertTrue ends only this taker; the adders then block, the 60
						// s timeout fails the test, and the finally block interrupts the stuck
						// threads.
						assertTrue(taken.add(queue.take()));
					}
				} catch (final InterruptedException e) {
					// ends the thread
				}
			}));
		}
		threads.forEach(Thread::start);
		try {
			assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
				for (final Thread t : threads) {
					t.join();
				}
			});
		} finally {
			threads.forEach(Thread::interrupt);
		}
		assertEquals(2 * ITEMS_PER_THREAD, taken.size());
		// With every item taken, the counted value must be back to exactly 0.
		assertEquals(0, queue.getValue());
	}

	@ParameterizedTest
	@ValueSource(ints = { 1, 2 })
	void endGivesTheRestThenNullAndRefusesAdds(int pKind) throws InterruptedException {
		final JcCountingQueueIf<String> queue = create(pKind, 10);
		queue.add(1, "a");
		queue.add(1, "b");
		queue.signalEnd();
		assertEquals("a", queue.take());
		assertEquals("b", queue.take());
		assertNull(queue.take());
		assertThrows(IllegalStateException.class, () -> queue.add(1, "c"));
	}

	@ParameterizedTest
	@ValueSource(ints = { 1, 2 })
	void endWakesEveryTakerWaitingOnAnEmptyQueue(int pKind) throws Exception {
		final JcCountingQueueIf<String> queue = create(pKind, 10);
		final FutureTask<String> taker1 = new FutureTask<>(queue::take), taker2 = new FutureTask<>(queue::take);
		for (final FutureTask<String> taker : List.of(taker1, taker2)) {
			final Thread t = new Thread(taker);
			t.setDaemon(true);
			t.start();
		}
		Thread.sleep(500);
		queue.signalEnd();
		assertNull(taker1.get(10, TimeUnit.SECONDS));
		assertNull(taker2.get(10, TimeUnit.SECONDS));
	}

	@ParameterizedTest
	@ValueSource(ints = { 1, 2 })
	void interruptedAddAndTakeThrowInterruptedException(int pKind) {
		final JcCountingQueueIf<String> queue = create(pKind, 10);
		// The interrupt flag is set before each call; add throws even though the queue has room,
		// and leaves nothing queued.
		Thread.currentThread().interrupt();
		assertThrows(InterruptedException.class, () -> queue.add(1, "a"));
		Thread.currentThread().interrupt();
		assertThrows(InterruptedException.class, queue::take);
		assertTrue(queue.isEmpty());
	}

	@ParameterizedTest
	@ValueSource(ints = { 1, 2 })
	void evaluatorBoundsByEvaluatedValues(int pKind) throws Exception {
		final JcCountingQueueIf<String> queue = create(pKind, 5);
		assertThrows(IllegalStateException.class, () -> queue.add("abc"));
		queue.setValueEvaluator(String::length);
		queue.add("abc");
		queue.add("abcd");
		assertEquals(7, queue.getValue());
		assertTrue(queue.isFull());
		final Thread adder = new Thread(() -> {
			try {
				queue.add("ab");
			} catch (final InterruptedException e) {
				// ends the thread
			}
		});
		adder.start();
		adder.join(500);
		assertTrue(adder.isAlive(), "add must wait while the queue is full");
		assertEquals("abc", queue.take());
		adder.join(10_000);
		assertEquals(6, queue.getValue());
	}

}
