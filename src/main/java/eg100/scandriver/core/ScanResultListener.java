/*
 * Callback that receives the decoded barcode on success, or an error message when a scan fails.
 */
package eg100.scandriver.core;

public interface ScanResultListener {

    void onScanSuccess(String barcode);
    void onScanError(String error);

}
