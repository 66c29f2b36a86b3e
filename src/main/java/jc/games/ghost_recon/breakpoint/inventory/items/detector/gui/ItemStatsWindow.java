/*
 * Shows, in a dialog, which item types occur together with each attribute among the items held by
 * the parent detector. The constructor lays out a monospaced text area and builds the text once,
 * from the parent's item list as it is at that moment. That text is a legend of type signs, then
 * one row per attribute that occurs, with one column per type. Types and attributes are both
 * sorted by name, so the columns line up with the legend. The map contents and each lookup are
 * also echoed to standard output.
 */
package jc.games.ghost_recon.breakpoint.inventory.items.detector.gui;

import java.util.Collection;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jc.games.ghost_recon.breakpoint.inventory.items.detector.GR_BP_ItemDetector;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_Attribute;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_ItemType;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.logic.GR_BP_Item;
import jc.lib.collection.compare.JcComparator;
import jc.lib.collection.map.JcMultiMap;
import jc.lib.container.collection.list.observable.JcObservableListWrapper;
import jc.lib.gui.font.JcUFont;
import jc.lib.gui.window.dialog.JcGSavingDialog;
import jc.lib.lang.app.JcUApp;
import jc.lib.lang.variable.JcUArray;

public class ItemStatsWindow extends JcGSavingDialog {

	private static final long		serialVersionUID	= -6663187247064044498L;
	private final JTextArea			gTxt				= new JTextArea();

	private final GR_BP_ItemDetector mParent;

	/**
	 * The parent's item list must already be filled, because the text is built only here and
	 * nothing in this class rebuilds it later.
	 */
	public ItemStatsWindow(GR_BP_ItemDetector pParent) {
		this.mParent = pParent;
		this.setTitle(JcUApp.getDefaultDialogTitle() + ": Item Stats");
		this.setLayout_border();
		this.gTxt.setFont(JcUFont.createDefaultMonospacedFont());
		final JScrollPane sp = new JScrollPane(this.gTxt);
		this.addCenter(sp);

		this.displayStats();
	}

	private void displayStats() {


		final JcObservableListWrapper<GR_BP_Item> list = this.mParent.gLstItems.getBackingList();

		final JcMultiMap<EGR_BP_ItemType, GR_BP_Item> map = new JcMultiMap<>(true);
		// Reverse map from each attribute to the item types it was seen on. An item with a single
		// attribute also adds a null key here, but that key is never printed, because rows come
		// only from the enum's values.
		final JcMultiMap<EGR_BP_Attribute, EGR_BP_ItemType> rmap = new JcMultiMap<>(true);

		System.out.println("Building map");
		for (final GR_BP_Item i : list) {
			map.put(i.Type, i);
			rmap.putUnique(i.Attribute1, i.Type);
			rmap.putUnique(i.Attribute2, i.Type);
			System.out.println("\t" + i.Attribute1 + " -> " + i.Type);
			System.out.println("\t" + i.Attribute2 + " -> " + i.Type);
		}

		final StringBuilder sb = new StringBuilder();

		// Both arrays are sorted by constant name, so the legend order, the column order and the
		// row order stay fixed whatever order the enums declare.
		final EGR_BP_ItemType[]		sortedTypes			= JcUArray.sort(EGR_BP_ItemType.values(), new JcComparator.Name<>(p -> p.name()));
		final EGR_BP_Attribute[]	sortedAttributes	= JcUArray.sort(EGR_BP_Attribute.values(), new JcComparator.Name<>(p -> p.name()));

		System.out.println("Types");
		for (final EGR_BP_ItemType t : sortedTypes) {
			System.out.println("\t" + t);
		}
		System.out.println("Attributes");
		for (final EGR_BP_Attribute t : sortedAttributes) {
			System.out.println("\t" + t);
		}

		{
			sb.append("Abbreviations:\n");
			for (final EGR_BP_ItemType t : sortedTypes) {
				sb.append("\t" + t.Sign + "\t" + t.name() + "\n");
			}
			sb.append("\n");
		}

		System.out.println("Scanning...");
		sb.append("Available Combinations:\n");
		for (final EGR_BP_Attribute a : sortedAttributes) {

			// An attribute that no item carries gives a null lookup, and its row is left out
			// entirely.
			final Collection<EGR_BP_ItemType> c = rmap.getValues(a);
			System.out.println("\t" + a + " -> " + c);
			if (c != null) {

				for (final EGR_BP_ItemType t : sortedTypes) {
					final boolean ok = c.contains(t);
					System.out.println("\t\tcont(" + t + "): " + ok);
					// Each cell is two characters wide: the type's sign if that type occurs with
					// this attribute, otherwise a blank, followed by a space. For three types
					// where only the second matches, the row starts with a blank, the second sign
					// and a blank, each followed by a space.
					sb.append((ok ? t.Sign : ' ') + " ");
				}
				sb.append("\t" + a + "\n");
			}
		}

		this.gTxt.setText(sb.toString());

	}
}
