/*
 * Gives any subclass activity scanning through the shared ScanDriverAdapter singleton. On each
 * resume it makes sure a driver is registered, adds the camera "zxing" friend driver, opens the
 * scanner and routes results to the subclass through ScanResultListener. On pause it stops
 * scanning and drops the listener. Key events go to the adapter first and reach normal activity
 * handling only when the adapter does not consume them.
 */
package eg100.scandriver.selector;

import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import eg100.scandriver.core.ScanDriver;
import eg100.scandriver.core.ScanDriverAdapter;
import eg100.scandriver.core.ScanResultListener;
import eg100.scandriver.zxing.ZxingScanDriver;

/**
 * 继承该类Activity具有扫描能力,具备自动检测及驱动注册,实现了ScanResultListener接口，这时实现者只需根据需要实现onScanSuccess和onScanError方法
 */
public abstract class AbsScanActivity extends AppCompatActivity implements ScanResultListener {
    protected ScanDriverAdapter mScanDriverAdapter = ScanDriverAdapter.getInstance(); //关联扫描适配器

    @Override
    protected void onResume() {
        super.onResume();
        mScanDriverAdapter.init(this); //初始化，放在onResume中
        // Driver choice order is: a driver already registered, then the saved manual choice, then
        // auto-detection. If both lookups return null, null is what gets passed to registerDriver.
        if (mScanDriverAdapter.getScanDriver() == null) { //未主动注册驱动，这时需要检查是否有曾保存的手动注册，否则自动检测，放在onResume中
            ScanDriver savedScanDriver = AutoDriverRegister.getSavedScanDriver();
            if (savedScanDriver == null) {
                savedScanDriver = AutoDriverRegister.getAutoScanDriver(); //自动检测
            }
            ScanDriverAdapter.getInstance().registerDriver(savedScanDriver); //注册扫描驱动
        }
        mScanDriverAdapter.addFriendDriver("zxing", ZxingScanDriver.getInstance()); //相机扫码，供startFriendScan("zxing")
        // The listener is set after the scanner is opened and cleared again in onPause, so each
        // resume and pause pair installs and then removes this activity.
        mScanDriverAdapter.openScanner(); //初始化并打开扫描设备
        mScanDriverAdapter.setResultListener(this); //设置扫描结果回调，通过实现ScanResultListener来得到扫描结果
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScanDriverAdapter.stopScan(); //停止扫描
        mScanDriverAdapter.removeResultListener(); //移除扫描结果回调
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Returning true marks the key as handled by the scan driver and skips the superclass
        // handling.
        if (mScanDriverAdapter.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mScanDriverAdapter.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mScanDriverAdapter.dispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }


}
