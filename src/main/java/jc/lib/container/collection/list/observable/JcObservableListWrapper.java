package jc.lib.container.collection.list.observable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;

import jc.lib.lang.event.JcEvent;

/**
 * Thread-safe list that tells every change to its listeners, handing them a copy of the new content.
 */
public class JcObservableListWrapper<T> implements Iterable<T> {

	public final JcEvent<ArrayList<T>>	EVENT_CHANGED	= new JcEvent<>();

	private final ArrayList<T>			mItems			= new ArrayList<>();

	public void addItem(T pItem) {
		synchronized (mItems) {
			mItems.add(pItem);
			changed();
		}
	}

	public void removeItems(Collection<T> pItems) {
		synchronized (mItems) {
			mItems.removeAll(pItems);
			changed();
		}
	}

	public void removeAllItems() {
		synchronized (mItems) {
			mItems.clear();
			changed();
		}
	}

	public void setItems(Collection<T> pItems) {
		synchronized (mItems) {
			mItems.clear();
			mItems.addAll(pItems);
			changed();
		}
	}

	public boolean containsItem(T pItem) {
		synchronized (mItems) {
			return mItems.contains(pItem);
		}
	}

	public void sort(Comparator<? super T> pComparator) {
		synchronized (mItems) {
			mItems.sort(pComparator);
			changed();
		}
	}

	/**
	 * Iterates over a copy, so the list may change meanwhile.
	 */
	@Override
	public Iterator<T> iterator() {
		synchronized (mItems) {
			return new ArrayList<>(mItems).iterator();
		}
	}

	private void changed() {
		EVENT_CHANGED.trigger(new ArrayList<>(mItems));
	}

}
