package jc.lib.lang.app;

public enum JcEAppReleaseState {
	BETA
}
