package jp.co.zenrerix.odin;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
