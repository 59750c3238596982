/*
 * Makes one singleton look like a single ScanDriver while passing calls to a primary driver, an
 * optional debug driver and a set of friend drivers stored by name. Call init first: it stores the
 * application context and fetches the debug driver, and the listener methods use that driver
 * without a null check. Lifecycle and listener calls go to all three groups, while scan settings,
 * scanning, sound and vibration go to the primary driver only, and any exceptions it throws are
 * printed and swallowed. Key events go to the primary driver first, then to each friend, until one
 * consumes them. The last non-null listener is kept so later friends and recoverLastResultListener
 * can reuse it.
 */
package eg100.scandriver.core;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings({"unused", "WeakerAccess" })
public class ScanDriverAdapter implements ScanDriver {

    // Created lazily by getInstance and never reset, so the same instance remains after
    // releaseAndClose.
    private static ScanDriverAdapter sAdapter;

    private Context mContext;
    // The primary driver: registerDriver replaces it and releaseAndClose sets it to null.
    private ScanDriver mScanDriver;
    private ScanDriver mDebugDriver;
    // Open, close and release reach the debug driver only while this is true, but listener calls
    // reach it either way.
    private boolean mDebugDriverEnable = false;
    // Created on the first successful add and set back to null by releaseAndClose, which is why
    // every read checks for null first.
    private Map<String, ScanDriver> mFriendScanDrivers;
    // Only ever set to a non-null listener, so passing null to setResultListener keeps the
    // previous listener available for recoverLastResultListener.
    private ScanResultListener mLastResultListener;


    private ScanDriverAdapter() { }

    public static ScanDriverAdapter getInstance() {
        if (sAdapter == null) {
            synchronized (ScanDriverAdapter.class) {
                if (sAdapter == null) sAdapter = new ScanDriverAdapter();
            }
        }
        return sAdapter;
    }

    public Context getContext() {
        return mContext;
    }

    // Only the first call has any effect; later calls, even with a different context, are ignored
    // once mContext is set.
    public void init(Context context) {
        if (mContext == null) {
            // Stores the application context, which lives as long as the process, rather than the
            // context that was passed in.
            mContext = context.getApplicationContext();
            mDebugDriver = DebugScanDriver.getInstance();
        }
    }

    // Opens or closes the debug driver only when the state actually changes, so calling twice with
    // the same value does nothing.
    public void setDebugDriverEnable(boolean debugEnable) {
        if (mDebugDriverEnable != debugEnable) {
            if (debugEnable) {
                mDebugDriver.openScanner();
            } else {
                mDebugDriver.closeScanner();
            }
            mDebugDriverEnable = debugEnable;
        }
    }

    // Sends through the stored context, so init must have run first.
    public void postDebugData(String data) {
        Intent intent = new Intent("scandriver.debug.action");
        intent.putExtra("scandriver.debug.result", data);
        mContext.sendBroadcast(intent);
    }


    // Adds the friend without opening its scanner.
    public boolean addFriendDriver(String name, ScanDriver driver) {
        return addFriendDriver(name, driver, false);
    }

    // Returns false and changes nothing if the driver is null, is the current primary driver, or
    // if the name or the same instance is already present; for example, adding one driver as "a"
    // and then as "b" fails on the containsValue check.
    public boolean addFriendDriver(String name, ScanDriver friendDriver, boolean openScanner) {
        if (friendDriver != null && mScanDriver != friendDriver) {
            if (mFriendScanDrivers == null) mFriendScanDrivers = new HashMap<>(3);
            if (!mFriendScanDrivers.containsKey(name) && !mFriendScanDrivers.containsValue(friendDriver)) {
                // Gives the new friend the last non-null listener so it reports to the same place
                // as the others; this is null if no listener has been set yet.
                friendDriver.setResultListener(mLastResultListener);
                mFriendScanDrivers.put(name, friendDriver);
                if (openScanner) { friendDriver.openScanner(); }
                return true;
            }
        }
        return false;
    }

    // Releases the friend before removing it; an unknown name or an empty map is ignored.
    public void removeFriendDriver(String name) {
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            ScanDriver friendDriver = mFriendScanDrivers.get(name);
            if (friendDriver != null) {
                friendDriver.releaseAndClose();
                mFriendScanDrivers.remove(name);
            }
        }
    }

    // Registering a different driver releases the old primary first; passing null or the current
    // instance does nothing.
    public void registerDriver(ScanDriver scanDriver) {
        if (scanDriver != null && mScanDriver != scanDriver) {
            if (mScanDriver != null) { mScanDriver.releaseAndClose(); }
            mScanDriver = scanDriver;
        }
    }

    public ScanDriver getScanDriver() {
        return mScanDriver;
    }

    @Override
    public void openScanner() {
        if (mScanDriver != null) { mScanDriver.openScanner(); }

        if (mDebugDriverEnable) { mDebugDriver.openScanner(); }
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            for (Map.Entry<String, ScanDriver> er : mFriendScanDrivers.entrySet()) {
                ScanDriver friendDriver = er.getValue();
                friendDriver.openScanner();
            }
        }

    }

    @Override
    public void closeScanner() {
        if (mScanDriver != null) {
            mScanDriver.closeScanner();
        }
        if (mDebugDriverEnable) { mDebugDriver.closeScanner(); }
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            for (Map.Entry<String, ScanDriver> er : mFriendScanDrivers.entrySet()) {
                ScanDriver friendDriver = er.getValue();
                friendDriver.closeScanner();
            }
        }
    }

    @Override
    public void setResultListener(ScanResultListener scanResultListener) {
        // A null listener is still passed to every driver below, but it does not overwrite the
        // stored one.
        if (scanResultListener != null) {
            mLastResultListener = scanResultListener;
        }
        if (mScanDriver != null) { mScanDriver.setResultListener(scanResultListener); }
        mDebugDriver.setResultListener(scanResultListener);
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            for (Map.Entry<String, ScanDriver> er : mFriendScanDrivers.entrySet()) {
                ScanDriver friendDriver = er.getValue();
                friendDriver.setResultListener(scanResultListener);
            }
        }
    }

    @Override
    public void removeResultListener() {
        // Leaves mLastResultListener unchanged, so recoverLastResultListener can reapply it
        // afterwards.
        if (mScanDriver != null) { mScanDriver.removeResultListener(); }
        mDebugDriver.removeResultListener();
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            for (Map.Entry<String, ScanDriver> er : mFriendScanDrivers.entrySet()) {
                ScanDriver friendDriver = er.getValue();
                friendDriver.removeResultListener();
            }
        }
    }


    // Reapplies the stored listener to every current driver, for example after
    // removeResultListener.
    public void recoverLastResultListener() {
        setResultListener(mLastResultListener);
    }


    @Override
    public int getScanMode() {
        if (mScanDriver != null) {
            try {
                return mScanDriver.getScanMode();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Returned when there is no primary driver or when it throws.
        return ScanMode.SCAN_SINGLE_MODE;
    }

    @Override
    public void setScanMode(int scanMode) {
        if (mScanDriver != null) {
            try {
                mScanDriver.setScanMode(scanMode);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public int getDataTransferType() {
        if (mScanDriver != null) {
            try {
                return mScanDriver.getDataTransferType();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        // Same fallback as getScanMode: returned when there is no primary driver or when it
        // throws.
        return 100;
    }

    @Override
    public void setDataTransferType(int dataTransferType) {
        if (mScanDriver != null) {
            try {
                mScanDriver.setDataTransferType(dataTransferType);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    // Starts a scan on the primary driver only; friends scan through startFriendScan.
    @Override
    public void startScan() {
        if (mScanDriver != null) {
            try {
                mScanDriver.startScan();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

    }

    // Starts a scan on one named friend; an unknown name does nothing and exceptions are printed.
    public void startFriendScan(String name) {
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            ScanDriver friendDriver = mFriendScanDrivers.get(name);
            if (friendDriver != null) {
                try {
                    friendDriver.startScan();
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            }
        }
    }

    @Override
    public void stopScan() {
        if (mScanDriver != null) {
            try {
                mScanDriver.stopScan();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void enableSound(boolean enable) {
        if (mScanDriver != null) {
            try {
                mScanDriver.enableSound(enable);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void enableVibrator(boolean enable) {
        if (mScanDriver != null) {
            try {
                mScanDriver.enableVibrator(enable);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mScanDriver != null && mScanDriver.onKeyDown(keyCode, event)) {
            return true;
        }
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            for (Map.Entry<String, ScanDriver> er : mFriendScanDrivers.entrySet()) {
                ScanDriver friendDriver = er.getValue();
                if (friendDriver.onKeyDown(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (mScanDriver != null && mScanDriver.onKeyUp(keyCode, event)) {
            return true;
        }
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            for (Map.Entry<String, ScanDriver> er : mFriendScanDrivers.entrySet()) {
                ScanDriver friendDriver = er.getValue();
                if (friendDriver.onKeyUp(keyCode, event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mScanDriver != null && mScanDriver.dispatchKeyEvent(event)) {
            return true;
        }
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            for (Map.Entry<String, ScanDriver> er : mFriendScanDrivers.entrySet()) {
                ScanDriver friendDriver = er.getValue();
                if (friendDriver.dispatchKeyEvent(event)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Map<String, String> getDriverStatus() {
        // Unlike the other getters, exceptions from the driver are not caught here; without a
        // primary driver it returns a new empty map.
        if (mScanDriver != null) {
            return mScanDriver.getDriverStatus();
        }
        return new HashMap<>();
    }

    @Override
    public void releaseAndClose() {
        if (mScanDriver != null) {
            mScanDriver.releaseAndClose();
            mScanDriver = null;
        }
        if (mDebugDriverEnable) {
            mDebugDriver.releaseAndClose();
        }
        if (mFriendScanDrivers != null && mFriendScanDrivers.size() > 0) {
            for (Map.Entry<String, ScanDriver> er : mFriendScanDrivers.entrySet()) {
                ScanDriver friendDriver = er.getValue();
                friendDriver.releaseAndClose();
            }
            mFriendScanDrivers.clear();
            mFriendScanDrivers = null;
        }

    }
}
