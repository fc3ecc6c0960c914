// Stand-in for the Adcrops SDK's security exception, which the stand-in controller never throws.
package net.adcrops.sdk.exception;

public class AdcSecurityException extends Exception {
}
