package jc.lib.gui.itemselection.panels;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import jc.lib.container.collection.list.observable.JcObservableListWrapper;
import jc.lib.gui.util.JcUEDT;

/**
 * Shows the items of its backing list and follows its changes, from whatever thread they come.
 */
public class JcCList<T> extends JPanel {

	private static final long						serialVersionUID	= -5376286207926385711L;

	private final JcObservableListWrapper<T>		mBackingList		= new JcObservableListWrapper<>();
	private final DefaultListModel<T>				mModel				= new DefaultListModel<>();
	private final JList<T>							gList				= new JList<>(mModel);

	public JcCList() {
		super(new BorderLayout());
		add(new JScrollPane(gList));
		mBackingList.EVENT_CHANGED.addListener(items -> JcUEDT.runInEDTLater(() -> {
			mModel.clear();
			mModel.addAll(items);
		}));
	}

	public JcObservableListWrapper<T> getBackingList() {
		return mBackingList;
	}

	public List<T> getSelectedItems() {
		return gList.getSelectedValuesList();
	}

}
