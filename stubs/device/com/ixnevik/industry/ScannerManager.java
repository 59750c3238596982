/*
 * Stand-in for the device's scanner SDK (com.ixnevik.industry.ScannerManager), which ships in the
 * firmware of the handhelds and is served by no registry. It is the scanner itself: it keeps the
 * settings written to it and gives them back, and a trigger delivers the barcode in front of the
 * scan window (see present) to the listeners, as the device does.
 */
package com.ixnevik.industry;

import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class ScannerManager {
    /** Read by the drivers through reflection. */
    public static final int SCAN_SINGLE_MODE = 1;
    public static final int SCAN_CONTINUOUS_MODE = 2;
    public static final int SCAN_KEY_HOLD_MODE = 3;
    public static final int TRANSFER_BY_API = 0;
    public static final int TRANSFER_BY_EDITTEXT = 1;
    public static final int TRANSFER_BY_KEY = 2;
    public static final int TRANSFER_BY_BROADCAST = 3;

    public interface IScannerStatusListener {
        void onScannerResultChanage(byte[] raw);

        void onScannerStatusChanage(int status);
    }

    private static ScannerManager sInstance;
    private static String sInFront;

    private final List<IScannerStatusListener> mListeners = new ArrayList<>();
    private boolean mEnabled;
    private boolean mConnected;
    private boolean mContinuous;
    private boolean mKeyShoot;
    private boolean mSound = true;
    private boolean mVibrator;
    private int mScanMode = SCAN_SINGLE_MODE;
    private int mTransferType = TRANSFER_BY_API;
    private int mEngineType;
    private String mExtra = "";

    public static synchronized ScannerManager getInstance() {
        if (sInstance == null) sInstance = new ScannerManager();
        return sInstance;
    }

    /**
     * Puts a barcode in front of the scan window: the next trigger reads it; while a continuous or
     * key-hold scan runs, it is read at once.
     */
    public static void present(String barcode) {
        sInFront = barcode;
        ScannerManager m = getInstance();
        if (m.mContinuous || m.mKeyShoot) m.decode();
    }

    private void decode() {
        if (!mEnabled || sInFront == null) return;
        byte[] raw = sInFront.getBytes();
        if (!mContinuous) sInFront = null;
        for (IScannerStatusListener l : new ArrayList<>(mListeners)) l.onScannerResultChanage(raw);
    }

    public void addScannerStatusListener(IScannerStatusListener l) {
        if (!mListeners.contains(l)) mListeners.add(l);
    }

    public void removeScannerStatusListener(IScannerStatusListener l) {
        mListeners.remove(l);
    }

    public void scannerEnable(boolean enable) { mEnabled = enable; }

    public boolean getScannerEnable() { return mEnabled; }

    public int connectDecoderSRV() { mConnected = true; return 0; }

    public int disconnectDecoderSRV() { mConnected = false; return 0; }

    public boolean isScanConnect() { return mConnected; }

    public void singleScan() { decode(); }

    public int startContinuousScan() { mContinuous = true; decode(); return 0; }

    public int stopContinuousScan() { mContinuous = false; return 0; }

    public boolean getContinuousScanning() { return mContinuous; }

    public int startKeyHoldScan() { mKeyShoot = true; decode(); return 0; }

    public int stopKeyHoldScan() { mKeyShoot = false; return 0; }

    public int keyShoot(boolean pressed) {
        mKeyShoot = pressed;
        if (pressed) decode();
        return 0;
    }

    public boolean isKeyShootEnabled() { return mScanMode == SCAN_KEY_HOLD_MODE; }

    public boolean isInKeyShoot() { return mKeyShoot; }

    public int stopShootImmediately() { mKeyShoot = false; return 0; }

    public void stopDecode() { mKeyShoot = false; }

    public int getScanMode() { return mScanMode; }

    public int setScanMode(int mode) { mScanMode = mode; return 0; }

    public int getDataTransferType() { return mTransferType; }

    public int setDataTransferType(int type) { mTransferType = type; return 0; }

    public boolean getScannerSoundEnable() { return mSound; }

    public void setScannerSoundEnable(boolean enable) { mSound = enable; }

    public boolean getScannerVibratorEnable() { return mVibrator; }

    public void setScannerVibratorEnable(boolean enable) { mVibrator = enable; }

    public int getScanEngineType() { return mEngineType; }

    public int setScanEngineType(int type) { mEngineType = type; return 0; }

    public String getScanEngineInfo() { return "stand-in engine " + mEngineType; }

    public String getScannerExtra() { return mExtra; }

    public void setScannerExtra(String extra) { mExtra = extra; }

    public int getDecoderType() { return 0; }

    public int getLaserTimeout() { return 0; }

    public int getFlashMode() { return 0; }

    public int quitWithReason(int reason) { return 0; }

    public int resetFactory() {
        mScanMode = SCAN_SINGLE_MODE;
        mTransferType = TRANSFER_BY_API;
        mSound = true;
        mVibrator = false;
        return 0;
    }

    public int triggerLevel(int delayMillis) { return 0; }

    public byte[] getScanImageBytes() { return new byte[0]; }

    public void sendCommand(byte[] command) { }

    public void dispatchScanKeyEvent(KeyEvent event) { }

    public void enableLight(int position, boolean open) { }

    public void setFlashLightOn(boolean on) { }
}
