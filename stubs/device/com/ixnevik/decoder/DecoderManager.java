/*
 * Stand-in for the decoder SDK (com.ixnevik.decoder.DecoderManager) of the device firmware, which
 * no registry serves. It is the decoder: it keeps the settings written to it, and a shoot delivers
 * the barcode in front of the scan window (see present) to the listeners, as the device does.
 */
package com.ixnevik.decoder;

import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class DecoderManager {

    public interface IDecoderStatusListener {
        void onDecoderResultChanage(String result, String status);

        void onDecoderResultChanage(String result, Bundle bundle);

        void onDecoderStatusChanage(int status);
    }

    private static DecoderManager sInstance;
    private static String sInFront;

    private final List<IDecoderStatusListener> mListeners = new ArrayList<>();
    private boolean mConnected;
    private boolean mContinuous;
    private int mScanMode = Constants.SINGLE_SHOOT_MODE;
    private int mTransferType = Constants.TRANSFER_BY_API;
    private boolean mSound = true;
    private boolean mVibrator;

    public static synchronized DecoderManager getInstance() {
        if (sInstance == null) sInstance = new DecoderManager();
        return sInstance;
    }

    /** Puts a barcode in front of the scan window; a running continuous shoot reads it at once. */
    public static void present(String barcode) {
        sInFront = barcode;
        if (getInstance().mContinuous) getInstance().singleShoot();
    }

    public int connectDecoderSRV() { mConnected = true; return 0; }

    public int disconnectDecoderSRV() { mConnected = false; return 0; }

    public void addDecoderStatusListener(IDecoderStatusListener l) {
        if (!mListeners.contains(l)) mListeners.add(l);
    }

    public void removeDecoderStatusListener(IDecoderStatusListener l) { mListeners.remove(l); }

    public int getScanMode() { return mScanMode; }

    public int setScanMode(int mode) { mScanMode = mode; return 0; }

    public int getDataTransferType() { return mTransferType; }

    public int setDataTransferType(int type) { mTransferType = type; return 0; }

    public void setScannerSoundEnable(boolean enable) { mSound = enable; }

    public void setScannerVibratorEnable(boolean enable) { mVibrator = enable; }

    public int singleShoot() {
        if (!mConnected || sInFront == null) return -1;
        String result = sInFront;
        if (!mContinuous) sInFront = null;
        for (IDecoderStatusListener l : new ArrayList<>(mListeners)) l.onDecoderResultChanage(result, "0");
        return 0;
    }

    public int continuousShoot() { mContinuous = true; singleShoot(); return 0; }

    public boolean isContinuousShootState() { return mContinuous; }

    public int stopContinuousShoot() { mContinuous = false; return 0; }

    public int stopShootImmediately() { mContinuous = false; return 0; }

    public void stopDecode() { }

    public void enableLight(int position, boolean open) { }

    public void dispatchScanKeyEvent(KeyEvent event) { }
}
