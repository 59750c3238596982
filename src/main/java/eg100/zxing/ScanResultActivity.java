/*
 * Capture screen that sends each decoded result back as a broadcast to its own app and then
 * closes; onResume restores the adapter's last result listener.
 */
package eg100.zxing;

import android.content.Intent;
import android.content.res.Configuration;

import eg100.scandriver.core.ScanDriverAdapter;

public class ScanResultActivity extends CaptureActivity {

    @Override
    protected void onResume() {
        super.onResume();
        ScanDriverAdapter.getInstance().recoverLastResultListener();
    }

    @Override
    protected void onSuccess(String result) {
        Intent i = new Intent();
        i.setAction("scandriver.zxing.action");
        // Limiting delivery to this package lets the driver's non-exported receiver accept the
        // broadcast.
        i.setPackage(getPackageName());
        i.putExtra("scandriver.zxing.extra.result", result);
        sendBroadcast(i);
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation = newConfig.orientation;
    }
}
