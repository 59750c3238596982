/*
 * Debug driver that takes barcodes from a broadcast with the fixed action scandriver.debug.action
 * and the string extra scandriver.debug.result, so a scan can be simulated by sending that intent.
 * The driver is a lazily created singleton. openScanner registers the receiver and closeScanner
 * unregisters it. Results travel through BaseScanDriver's main-thread handler to the listener.
 * releaseAndClose also clears the singleton, so the next getInstance builds a fresh driver.
 */
package eg100.scandriver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

class DebugScanDriver extends BaseScanDriver implements ScanDriver {
    private static final String TAG = DebugScanDriver.class.getSimpleName();
    private static DebugScanDriver instance = null;

    // 获得DebugScanDriver的单体实例
    public static DebugScanDriver getInstance() {
        // The unlocked first test skips locking once the instance exists. The second test inside
        // the lock stops two threads that both saw null from each building a driver.
        if (instance == null) {
            synchronized (DebugScanDriver.class) {
                if (instance == null) {
                    instance = new DebugScanDriver();
                }
            }
        }
        return instance;
    }

    public void openScanner() {
        registerReceiver();
    }

    public void closeScanner() {
        unRegisterReceiver();
    }

    @Override
    public void enableSound(boolean flag) {
        // Not supported.
    }

    @Override
    public void enableVibrator(boolean flag) {
        // Not supported.
    }

    @Override
    public void startScan() {
        // Not supported.
    }

    @Override
    public void stopScan() {
        // Not supported.
    }

    @Override
    public void setDataTransferType(int dataTransferType) {
        // Not supported.
    }

    @Override
    public int getDataTransferType() {
        return DataTransferType.BROADCAST_TYPE;
    }

    @Override
    public void setScanMode(int mode) {
        // Not supported.
    }

    @Override
    public int getScanMode() {
        return DataTransferType.API_TYPE;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Not supported
        return false;
    }

    private BroadcastReceiver mBarcodeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // There is no action check, because the filter registered below admits only the debug
            // action.
            String barocode = intent.getStringExtra("scandriver.debug.result");
            if (barocode == null || barocode.length() <= 0) {
                onScanError("Decode is interruptted or timeout ...");
            } else {
                onScanSuccess(barocode);
            }
        }
    };

    private void registerReceiver() {
        // Unregistering first means repeated openScanner calls leave a single registration.
        unRegisterReceiver();
        this.mContext.registerReceiver(mBarcodeReceiver,
                new IntentFilter("scandriver.debug.action"));
    }

    private void unRegisterReceiver() {
        try {
            this.mContext.unregisterReceiver(mBarcodeReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public void releaseAndClose() {
        // super.releaseAndClose already clears the listener and calls closeScanner. The call below
        // therefore meets an unregistered receiver, and unRegisterReceiver swallows the resulting
        // exception.
        super.releaseAndClose();
        closeScanner();
        // Clearing the static makes getInstance construct a new driver, which reads the adapter
        // context again.
        instance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }
}
