/*
 * Scans with the camera instead of scanner hardware. startScan launches ScanResultActivity in a
 * new task, and the decoded text comes back as a scandriver.zxing.action broadcast. The receiver
 * that openScanner registers turns that broadcast into onScanSuccess or onScanError, and
 * closeScanner drops the receiver, so later results are not delivered. Key events are never
 * consumed, and the mode, transfer-type, sound and vibration setters do nothing.
 */
package eg100.scandriver.zxing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.view.KeyEvent;

import eg100.scandriver.core.BaseScanDriver;
import eg100.scandriver.core.ScanDriver;
import eg100.zxing.ScanResultActivity;

public class ZxingScanDriver extends BaseScanDriver implements ScanDriver {

    private static final String TAG = ZxingScanDriver.class.getSimpleName();

    private static ZxingScanDriver instance;

    public static ZxingScanDriver getInstance() {
        if (instance == null) {
            synchronized (ZxingScanDriver.class) {
                if (instance == null) {
                    instance = new ZxingScanDriver();
                }
            }
        }

        return instance;
    }

    @Override
    public void startScan() {
        Intent intent = new Intent(mContext, ScanResultActivity.class);
        // Needed because mContext need not be an Activity, and starting an activity from a
        // non-Activity context without the new-task flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    @Override
    public void stopScan() {

    }

    @Override
    public int getScanMode() {
        return 100;
    }

    @Override
    public void setScanMode(int mode) {

    }

    @Override
    public int getDataTransferType() {
        return 400;
    }

    @Override
    public void setDataTransferType(int type) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        return false;
    }

    @Override
    public void openScanner() {
        registerReceiver();
    }

    @Override
    public void closeScanner() {
        unRegisterReceiver();
    }

    @Override
    public void enableSound(boolean isEnable) {

    }

    @Override
    public void enableVibrator(boolean isEnable) {

    }

    @Override
    public void releaseAndClose() {
        super.releaseAndClose();
        instance = null;
    }

    private void registerReceiver() {
        // Unregisters first so repeated openScanner calls do not stack registrations.
        unRegisterReceiver();
        IntentFilter filter = new IntentFilter("scandriver.zxing.action");
        // From API 33 a receiver must declare whether it is exported. NOT_EXPORTED accepts only
        // this app's broadcasts, which ScanResultActivity meets by setting its own package.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mBarcodeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            mContext.registerReceiver(mBarcodeReceiver, filter);
        }
    }

    private void unRegisterReceiver() {
        // Throws when the receiver is not registered, for example when closeScanner runs before
        // openScanner; the exception is ignored.
        try {
            mContext.unregisterReceiver(mBarcodeReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver mBarcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String barcode = intent.getStringExtra("scandriver.zxing.extra.result");
            // Null or empty text, including a missing extra, is reported as the same timeout
            // error.
            if (barcode != null && barcode.length() > 0) {
                onScanSuccess(barcode);
            } else {
                onScanError("Decode is interruptted or timeout ...");
            }
        }
    };
}
