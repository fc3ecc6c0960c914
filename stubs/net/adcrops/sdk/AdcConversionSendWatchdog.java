// Stand-in for the Adcrops SDK's conversion watchdog: there is no server to send conversions to.
package net.adcrops.sdk;

public class AdcConversionSendWatchdog {
	public static void start() {
	}

	public static void stop() {
	}
}
