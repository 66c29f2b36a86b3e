package jc.lib.container.queue.simple;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Singly linked list that adds at the end and removes at the front.
 */
public class JcSimpleLinkedList<T> implements Iterable<T> {

	private static final class Node<T> {
		final T	mItem;
		Node<T>	mNext;

		Node(T pItem) {
			mItem = pItem;
		}
	}

	private Node<T>	mFirst;
	private Node<T>	mLast;
	private int		mItemCount;

	public void addItem(T pItem) {
		final Node<T> node = new Node<>(pItem);
		if (mLast == null) mFirst = node;
		else mLast.mNext = node;
		mLast = node;
		++mItemCount;
	}

	/**
	 * @throws NoSuchElementException
	 *             when the list is empty
	 */
	public T removeFirstItem() {
		final Node<T> first = mFirst;
		if (first == null) throw new NoSuchElementException();
		mFirst = first.mNext;
		if (mFirst == null) mLast = null;
		--mItemCount;
		return first.mItem;
	}

	public int getItemCount() {
		return mItemCount;
	}

	@Override
	public Iterator<T> iterator() {
		return new Iterator<>() {
			private Node<T> mNext = mFirst;

			@Override
			public boolean hasNext() {
				return mNext != null;
			}

			@Override
			public T next() {
				if (mNext == null) throw new NoSuchElementException();
				final T item = mNext.mItem;
				mNext = mNext.mNext;
				return item;
			}
		};
	}

}
