/*
 * Stand-in for the N1000 scanner SDK (com.ixnevik.scanner.n1000.ScannerManager) of the device
 * firmware, which no registry serves. It is the scanner: a trigger delivers the barcode in front
 * of the scan window (see present) to the listeners, as the device does.
 */
package com.ixnevik.scanner.n1000;

import java.util.ArrayList;
import java.util.List;

public class ScannerManager {

    public interface IScannerStatusListener {
        void onScannerResultChanage(byte[] raw);

        void onScannerStatusChanage(int status);
    }

    private static ScannerManager sInstance;
    private static String sInFront;

    private final List<IScannerStatusListener> mListeners = new ArrayList<>();
    private boolean mEnabled;
    private boolean mContinuous;

    public static synchronized ScannerManager getInstance() {
        if (sInstance == null) sInstance = new ScannerManager();
        return sInstance;
    }

    /** Puts a barcode in front of the scan window; a running continuous scan reads it at once. */
    public static void present(String barcode) {
        sInFront = barcode;
        if (getInstance().mContinuous) getInstance().singleScan();
    }

    public int getScanEngineType() { return 0; }

    public void scannerEnable(boolean enable) { mEnabled = enable; }

    public void addScannerStatusListener(IScannerStatusListener l) {
        if (!mListeners.contains(l)) mListeners.add(l);
    }

    public void removeScannerStatusListener(IScannerStatusListener l) { mListeners.remove(l); }

    public void singleScan() {
        if (!mEnabled || sInFront == null) return;
        byte[] raw = sInFront.getBytes();
        if (!mContinuous) sInFront = null;
        for (IScannerStatusListener l : new ArrayList<>(mListeners)) l.onScannerResultChanage(raw);
    }

    public void startContinuousScan() { mContinuous = true; singleScan(); }

    public void stopContinuousScan() { mContinuous = false; }
}
