package jc.games.ghost_recon.breakpoint.inventory.items.detector.enums;

public enum EGR_BP_ItemType {
	PRIMARY_WEAPON ('P'),
	HANDGUN ('S'),
	HEADWEAR ('H'),
	HANDWEAR ('h'),
	VEST ('V'),
	PANTS ('T'),
	FOOTWEAR ('F');
	
	/**
	 * Sign is case-sensitive: HEADWEAR uses 'H' and HANDWEAR 'h'.
	 */
	public final char Sign;
	private EGR_BP_ItemType(char pSign) {
		Sign = pSign;
	}
}
