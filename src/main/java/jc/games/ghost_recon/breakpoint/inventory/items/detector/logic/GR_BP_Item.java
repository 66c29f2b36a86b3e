/*
 * An inventory item with a type, a display name and up to two attributes. The attributes are
 * stored sorted, so items built with the same attributes in either order compare, hash and test
 * equal alike. Ordering, equality and hashing all use type and attributes only, never the name.
 */
package jc.games.ghost_recon.breakpoint.inventory.items.detector.logic;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_Attribute;
import jc.games.ghost_recon.breakpoint.inventory.items.detector.enums.EGR_BP_ItemType;

public class GR_BP_Item implements Comparable<GR_BP_Item>{

	public final EGR_BP_ItemType 	Type;
	public final String Name;
	public final EGR_BP_Attribute 	Attribute1, Attribute2;

	/**
	 * Null attributes are dropped and the rest are sorted by enum declaration order. For example,
	 * (null, B) gives Attribute1 = B and Attribute2 = null. If both are null, both fields stay
	 * null.
	 */
	public GR_BP_Item(EGR_BP_ItemType pType, String pName, EGR_BP_Attribute pA1, EGR_BP_Attribute pA2) {
		this.Type 		= pType;
		this.Name 		= pName;
		final ArrayList<EGR_BP_Attribute> list = new ArrayList<>();

		if (pA1 != null) {
			list.add(pA1);
		}
		if (pA2 != null) {
			list.add(pA2);
		}
		Collections.sort(list);

		this.Attribute1 = list.size() < 1 ? null : list.get(0);
		this.Attribute2 = list.size() < 2 ? null : list.get(1);
	}

	@Override
	public String toString() {
		return this.Name + " (" + this.Type + ": " + this.Attribute1 + "/" + this.Attribute2 + ")";
	}

	@Override
	public int compareTo(GR_BP_Item pOther) {

		final int res1 = this.Type.compareTo(pOther.Type);
		if (res1 != 0) {
			return res1;
		}

		// Both items need at least one attribute here, because Attribute1 is compared without a
		// null check.
		final int res2 = this.Attribute1.compareTo(pOther.Attribute1);
		if (res2 != 0) {
			return res2;
		}

		// An item with a single attribute has no Attribute2 and comes first.
		final int res3 = Comparator.nullsFirst(Comparator.<EGR_BP_Attribute>naturalOrder()).compare(this.Attribute2, pOther.Attribute2);
		if (res3 != 0) {
			return res3;
		}

		return 0;
	}

    @Override
	public int hashCode() {
        // Hashes the same three fields that equals compares, so equal items always hash equally.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.Attribute1 == null) ? 0 : this.Attribute1.hashCode());
        result = prime * result + ((this.Attribute2 == null) ? 0 : this.Attribute2.hashCode());
        result = prime * result + ((this.Type == null) ? 0 : this.Type.hashCode());
        return result;
    }

	@Override
	public boolean equals(Object obj) {

    	if (this == obj) {
			return true;
		}
    	if (obj == null) {
			return false;
		}
    	if (this.getClass() != obj.getClass()) {
			return false;
		}
    	final GR_BP_Item other = (GR_BP_Item) obj;
    	// Enum constants are singletons, so reference comparison is enough, and it also handles
    	// null. Two items that differ only in name are equal.
    	if (this.Attribute1 != other.Attribute1) {
			return false;
		}
    	if (this.Attribute2 != other.Attribute2) {
			return false;
		}
    	if (this.Type != other.Type) {
			return false;
		}
		return true;
	}

}
