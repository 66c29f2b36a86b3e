package jc.lib.lang.app;

public enum JcEAppReleaseState {
	ALPHA,
	BETA,
	RELEASE
}
