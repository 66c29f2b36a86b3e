package jc.games.ghost_recon.breakpoint.inventory.items.detector.res;

/**
 * Declares no members, so it holds no state or behavior.
 */
public class Res {

}
