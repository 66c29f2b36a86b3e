package jc.lib.container.queue.counting;

import jc.lib.lang.lambdas.JcULambda;

/**
 * Blocking queue bounded by the sum of its items' values.
 */
public interface JcCountingQueueIf<T> {

	boolean isEmpty();

	boolean isFull();

	long getValue(boolean pForceRecalc);

	long getValue();

	void setValueEvaluator(JcULambda.JcLambda_TrLong<T> pValueEvaluator);

	JcULambda.JcLambda_TrLong<T> getValueEvaluator();

	void signalEnd();

	void add(long pValue, T pItem) throws InterruptedException;

	void add(T pItem) throws IllegalStateException, InterruptedException;

	T take() throws InterruptedException;

}
