/*
 * A transparent activity with no title bar that only obtains the user's screen-capture consent.
 * onCreate requests the system capture intent. On RESULT_OK with data, onActivityResult builds a
 * Shotter from the result and starts the capture. The activity finishes in every outcome, and
 * below Lollipop it shows a version toast and finishes at once.
 */
package com.ixnevik.master.sdk.screenshot;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import com.ixnevik.library.core.util.ToastUtils;
import com.ixnevik.master.sdk.R;
import com.ixnevik.master.sdk.log.LogUtils;

public class ScreenShotActivity extends Activity {

    // 将获取屏幕截图的行为，最终用一个Intent申请的方式去实现

    private MediaProjectionManager mMediaProjectionManager;
    /**
     * Static, so the Shotter and its capture outlive this activity, which finishes right after
     * starting it.
     */
    static Shotter shotter;
    /**
     * Request code that onActivityResult matches to pick out the capture-consent reply.
     */
    public static final int REQUEST_MEDIA_PROJECTION = 10387;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent background with zero dim keeps the activity invisible behind the system
        // consent dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setDimAmount(0);

        requestScreenShot();
    }

    public void requestScreenShot() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mMediaProjectionManager = (MediaProjectionManager) getSystemService(ScreenShotActivity.MEDIA_PROJECTION_SERVICE);;
            Intent captureIntent = mMediaProjectionManager.createScreenCaptureIntent();
            startActivityForResult(captureIntent, REQUEST_MEDIA_PROJECTION);
        } else {
            toast(getString(R.string.version_low));
            finish();
        }
    }

    private void toast(final String text) {
        // The toast is posted to the UI thread, so toast can be called from any thread.
        runOnUiThread(()->{
            ToastUtils.showToast(getBaseContext(), text);
        });
    }

    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_MEDIA_PROJECTION) {
            if (resultCode == RESULT_OK && data != null) {
                shotter = new Shotter(resultCode, data);
                shotter.startScreenShot(()->{
                    // shot finish.
                    LogUtils.log("shot finish!");
                });
            } else if (resultCode == RESULT_CANCELED) {
                LogUtils.log("shot cancel , please give permission.");
            } else {
                LogUtils.log("unknown exceptions!");
            }
        }
        // Reached for every result, including other request codes, so the activity never stays on
        // screen.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }
}
