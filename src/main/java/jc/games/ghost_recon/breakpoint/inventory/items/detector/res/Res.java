package jc.games.ghost_recon.breakpoint.inventory.items.detector.res;

/**
 * Anchor for the resources that lie beside it (equip.png, extractdata/).
 */
public class Res {

}
