// Stand-in for the AdMob SDK's ad size: only the 320x50 dp banner that the code asks for.
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();
}
