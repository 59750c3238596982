/*
 * Holds one shared message string for a decode that was interrupted or timed out.
 */
package eg100.scandriver.core;

public final class ScanResult {

    public static final String ERROR_OR_TIMEOUT = "Decode is interruptted or timeout ...";
}
