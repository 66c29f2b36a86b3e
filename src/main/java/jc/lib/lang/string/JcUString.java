package jc.lib.lang.string;

import java.util.ArrayList;

public class JcUString {

	/**
	 * @return true when every string is non-null and holds more than white space
	 */
	public static boolean _isValid_all(String... pStrings) {
		for (final String s : pStrings) {
			if (s == null || s.isBlank()) return false;
		}
		return true;
	}

	public static String[] _toLines(String pText, boolean pTrim, boolean pSkipEmpty) {
		final ArrayList<String> ret = new ArrayList<>();
		for (final String line : pText.split("\\r?\\n|\\r")) {
			final String l = pTrim ? line.trim() : line;
			if (pSkipEmpty && l.isEmpty()) continue;
			ret.add(l);
		}
		return ret.toArray(new String[0]);
	}

}
