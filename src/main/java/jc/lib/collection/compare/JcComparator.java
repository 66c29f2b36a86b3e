package jc.lib.collection.compare;

import java.util.Comparator;
import java.util.function.Function;

public class JcComparator {

	/**
	 * Orders items by the name that the given function reads off them.
	 */
	public static class Name<T> implements Comparator<T> {
		private final Function<T, String> mNameReader;

		public Name(Function<T, String> pNameReader) {
			mNameReader = pNameReader;
		}

		@Override
		public int compare(T pO1, T pO2) {
			return mNameReader.apply(pO1).compareTo(mNameReader.apply(pO2));
		}
	}

}
