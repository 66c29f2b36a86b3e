package jc.games.ghost_recon.breakpoint.inventory.items.detector.enums;

/**
 * Value is the constant name with spaces instead of underscores, giving a one-to-one mapping
 * between both forms.
 */
public enum EGR_BP_Attribute {
	INJURY_RESISTANCE ("INJURY RESISTANCE"),
	EXPLOSIVE_DAMAGE ("EXPLOSIVE DAMAGE"),
	HEALTH_REGEN_SPEED ("HEALTH REGEN SPEED"),
	DRONE_EVASION ("DRONE EVASION"),
	STAMINA_REGEN_SPEED ("STAMINA REGEN SPEED"),
	RELOAD_SPEED ("RELOAD SPEED"),
	HANDLING ("HANDLING"),
	EXPLOSION_DAMAGE_RESISTANCE ("EXPLOSION DAMAGE RESISTANCE"),
	ACCURACY ("ACCURACY"),
	MAXIMUM_AMMO ("MAXIMUM AMMO"),
	STAMINA ("STAMINA"),
	MOBILITY ("MOBILITY"),
	MOVEMENT_SPEED ("MOVEMENT SPEED"),
	TECHNIQUE_COOLDOWN ("TECHNIQUE COOLDOWN"),
	STEALTH ("STEALTH"),
	DAMAGE_TO_DRONES ("DAMAGE TO DRONES"),
	SLIDE_CONTROL ("SLIDE CONTROL");
	
	public final String Value;
	private EGR_BP_Attribute(String pValue) {
		Value = pValue;
	}

}
