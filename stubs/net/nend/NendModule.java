// Stand-in for the nend ad SDK: the stand-in shows no icons, so there are none to destroy.
package net.nend;

public class NendModule {
	public static class NendIconModule {
		public static void destroyAllIcon() {
		}
	}
}
