/*
 * Base for scanner drivers whose device reports barcodes through an Android broadcast: a subclass
 * supplies the action and the extra name, and openScanner registers a receiver for that action.
 * Each non-empty string goes to onScanSuccess, and a missing or empty one goes to onScanError;
 * both are inherited from BaseScanDriver, which delivers them to the listener on the main thread.
 * closeScanner unregisters the receiver. Sound, vibration, transfer type and scan mode settings
 * are ignored, and key events are never consumed.
 */
package eg100.scandriver.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;

import java.util.Map;

public abstract class BaseBroadcastDriver<T> extends BaseScanDriver implements ScanDriver {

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
            if (intent.getAction().equals(registerAction())) {
                String barocode = intent.getStringExtra(receiveDataExtra());
                // A missing extra and an empty string are both reported as an interrupted or
                // timed-out decode.
                if (barocode == null || barocode.length() == 0) {
                    onScanError("Decode is interruptted or timeout ...");
                } else {
                    onScanSuccess(barocode);
                }
            }
        }
    };

    protected abstract String receiveDataExtra();

    protected abstract String registerAction();

    /**
     * A null action means nothing is registered. Unregistering first lets openScanner be called
     * again without leaving two registrations of the same receiver.
     */
    protected void registerReceiver() {
        String action = registerAction();
        if (action != null){
            unRegisterReceiver();
            this.mContext.registerReceiver(mBarcodeReceiver,
                    new IntentFilter(action));
        }
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered, so swallowing it lets closeScanner run before openScanner or more than once.
     */
    protected void unRegisterReceiver() {
        try {
            this.mContext.unregisterReceiver(mBarcodeReceiver);
        } catch (Exception ignore) {
        }
    }

    @Override
    public Map<String, String> getDriverStatus() {
        // Returns null because this driver offers no status map.
        return null;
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
