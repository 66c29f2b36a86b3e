/*
 * Stores items in items.sav.txt in the working directory, one line per item. The fields on a line
 * are joined by "//" in this order: type, first attribute, the second attribute if present, then
 * the name. loadItems reads back what saveItems writes. A missing file loads as an empty list.
 */
package jc.games.ghost_recon.breakpoint.inventory.items.detector.util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_Attribute;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_ItemType;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.logic.GR_BP_Item;
import jc.lib.lang.JcUFileIO;

public class UItemsManager {

	private static final String ITEM_SEPARATOR = "//";

	public static File getSaveFile() {
		return new File("items.sav.txt");
	}

	public static ArrayList<GR_BP_Item> loadItems() throws IOException {
		final File file = getSaveFile();
		final ArrayList<GR_BP_Item> items = new ArrayList<>();
		if (!file.exists()) return items;
		final String[] lines = JcUFileIO.readLines(file);
		for (final String line : lines) {
			// Blank lines are skipped; an unknown type or attribute name makes valueOf throw
			// IllegalArgumentException out of loadItems.
			if (line == null || line.trim().length() < 1) continue;
			// Four parts mean a second attribute is present: "T//A//B//N" splits into [T, A, B,
			// N], while "T//A//N" gives three parts and a null second attribute.
			final String[] parts = line.split(ITEM_SEPARATOR, 4);
			final EGR_BP_ItemType type = EGR_BP_ItemType.valueOf(parts[0]);
			final EGR_BP_Attribute prop1 = EGR_BP_Attribute.valueOf(parts[1]);
			final EGR_BP_Attribute prop2 = parts.length < 4 ? null
					: EGR_BP_Attribute.valueOf(parts[2]);
			final String name = parts[parts.length - 1];
			final GR_BP_Item item = new GR_BP_Item(type, name, prop1, prop2);
			items.add(item);
		}

		return items;
	}

	public static void saveItems(Iterable<GR_BP_Item> pItems)
			throws FileNotFoundException, IOException {
		final File file = getSaveFile();
		final StringBuilder sb = new StringBuilder();
		// When the second attribute is null, neither it nor its separator is written, which gives
		// the three-field form that loadItems expects.
		for (final GR_BP_Item i : pItems)
			sb.append(i.Type + ITEM_SEPARATOR + i.Attribute1 + ITEM_SEPARATOR
					+ (i.Attribute2 == null ? "" : i.Attribute2 + ITEM_SEPARATOR) + i.Name + "\n");
		JcUFileIO.writeString(sb.toString(), file);
	}

}
