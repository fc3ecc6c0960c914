// Stand-in for the Adcrops SDK's controller: initialising needs no server and does nothing.
package net.adcrops.sdk;

import android.app.Activity;

import net.adcrops.sdk.exception.AdcSecurityException;

public class AdcController {
	public static void initialize(Activity activity) throws AdcSecurityException {
	}
}
