package jc.lib.lang.variable;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Objects;

public class JcUArray {

	/**
	 * Sorts the array in place and returns it.
	 */
	public static <T> T[] sort(T[] pArray, Comparator<? super T> pComparator) {
		Arrays.sort(pArray, pComparator);
		return pArray;
	}

	public static <T> boolean _contains(T[] pArray, T pItem) {
		for (final T t : pArray) {
			if (Objects.equals(t, pItem)) return true;
		}
		return false;
	}

}
