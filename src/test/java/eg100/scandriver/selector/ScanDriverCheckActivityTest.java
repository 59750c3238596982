package eg100.scandriver.selector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.ixnevik.industry.ScannerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import eg100.zxing.ScanResultActivity;

@RunWith(RobolectricTestRunner.class)
public class ScanDriverCheckActivityTest {

    // The check screen detects the driver; a driver picked from the list is registered and
    // saved, and picking auto detection drops that saved choice; each single, continuous, debug
    // and camera result reaches the screen once, also after the screen has been paused and resumed.
    @Test
    public void pickDriverAndScan() throws Exception {
        ActivityController<ScanDriverCheckActivity> controller =
                Robolectric.buildActivity(ScanDriverCheckActivity.class).setup();
        ScanDriverCheckActivity activity = controller.get();
        assertEquals("ZLTDScanDriver2", text(activity, R.id.current_driver));

        pick(activity, "ZLTD driver 1");
        assertEquals("eg100.scandriver.zltd.ZLTDScanDriver1", AutoDriverRegister.getSavedScanDriver().getClass().getName());
        pick(activity, "Auto detect");
        assertNull(AutoDriverRegister.getSavedScanDriver());
        activity.mScanDriverAdapter.registerDriver(AutoDriverRegister.createScanDriver("eg100.scandriver.zltd.ZLTDScanDriver2"));
        controller.pause().resume().pause().resume();
        assertEquals("ZLTDScanDriver2", text(activity, R.id.current_driver));

        ScannerManager.present("single-1");
        activity.mScanDriverAdapter.startScan();
        idle();

        activity.findViewById(R.id.continuous).performClick();
        assertEquals(200, activity.mScanDriverAdapter.getScanMode());
        activity.mScanDriverAdapter.startScan();
        ScannerManager.present("cont-1");
        ScannerManager.present("cont-2");
        activity.mScanDriverAdapter.stopScan();
        idle();

        activity.findViewById(R.id.m1).performClick();
        ((EditText) activity.findViewById(R.id.input)).setText(" debug-1 ");
        activity.findViewById(R.id.debug).performClick();
        idle();

        activity.findViewById(R.id.zxing).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivity();
        assertEquals(ScanResultActivity.class.getName(), camera.getComponent().getClassName());
        controller.pause();
        ActivityController<ScanResultActivity> capture = Robolectric.buildActivity(ScanResultActivity.class, camera).setup();
        showQrCode(capture.get(), "camera-1");
        idle();
        controller.resume();

        String results = text(activity, R.id.result);
        for (String code : new String[]{"single-1", "cont-1", "cont-2", "debug-1", "camera-1"}) {
            assertEquals(code, 1, results.split(code, -1).length - 1);
        }
    }

    /** Opens the driver list from the check screen and picks the row of the given name. */
    private static void pick(ScanDriverCheckActivity activity, String driverName) throws InterruptedException {
        activity.onChangeDriver(null);
        ScanDriverListActivity list = Robolectric.buildActivity(ScanDriverListActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        RecyclerView recycler = list.findViewById(R.id.recyclerview);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 480, 4000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            TextView name = recycler.getChildAt(i).findViewById(R.id.driver_name);
            if (name != null && name.getText().toString().endsWith(driverName)) {
                name.performClick();
            }
        }
        for (int i = 0; i < 100 && !list.isFinishing(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Puts a QR code into the camera's next preview frame (NV21: the Y plane, then chroma). */
    private static void showQrCode(ScanResultActivity activity, String text) throws Exception {
        Field field = eg100.zxing.CaptureActivity.class.getDeclaredField("mCamera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity);
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < qr.getWidth() && qr.get(x, y) ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
