package eg100.scandriver.core;

import android.view.KeyEvent;

import java.util.Map;

public interface ScanDriver {

    /**
     * Purpose : Open Scanner
     */
    void openScanner();

    /**
     * Purpose : Close Scanner
     */
    void closeScanner();

    /**
     * Purpose : Enable the tone
     */
    void enableSound(boolean flag);

    /**
     * Purpose : Enable vibrator
     */
    void enableVibrator(boolean flag);

    /**
     * Purpose : Start Scanning
     */
    void startScan();

    /**
     * Purpose : Stop Scanning
     */
    void stopScan();

    void setDataTransferType(@DataTransferType.Type int dataTransferType);

    @DataTransferType.Type
    int getDataTransferType();

    void setScanMode(int scanMode);

    int getScanMode();

    boolean onKeyDown(int keyCode, KeyEvent event);

    boolean onKeyUp(int keyCode, KeyEvent event);

    boolean dispatchKeyEvent(KeyEvent event);

    /**
     * 设置扫描结果监听器。注意只使用一个监听器。不支持动态添加多个监听器。
     */
    void setResultListener(ScanResultListener listener);

    /**
     *  释放扫描结果监听器。
     */
    void removeResultListener();

    Map<String,String> getDriverStatus();

    /**
     * Purpose : 释放资源。
     */
    void releaseAndClose();
}
