package jc.lib.gui.layouts;

import java.awt.Dimension;

public class GL {

	/**
	 * The largest size Swing layouts handle without overflow.
	 */
	public static final Dimension MAX_DIM = new Dimension(Short.MAX_VALUE, Short.MAX_VALUE);

}
