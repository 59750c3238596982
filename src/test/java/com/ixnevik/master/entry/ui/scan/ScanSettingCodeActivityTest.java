package com.ixnevik.master.entry.ui.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.widget.TextView;

import com.elmeno.android.scan.ScanManager;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ixnevik.master.Host;
import com.ixnevik.master.entry.R;
import com.ixnevik.master.sdk.util.DeviceUtils;
import com.ixnevik.master.stub.ManagementServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Host.HostApp.class)
public class ScanSettingCodeActivityTest {

    // The scanner's settings (here sound off, vibrator on) are shown as a QR code and uploaded
    // as a template with the SN and model; the upload's result shows in a dialog.
    @Test
    public void showAndUploadSettings() throws Exception {
        ManagementServer http = Host.servers().http;
        ScanManager.getInstance().disableBeep();
        ScanManager.getInstance().setScanPromptVibrateEnable(true);
        ScanSettingCodeActivity screen = Robolectric.buildActivity(ScanSettingCodeActivity.class).setup().get();
        BitmapDrawable qr = null;
        for (int i = 0; i < 200 && qr == null; i++) {
            Host.run(20);
            qr = (BitmapDrawable) screen.findViewById(R.id.img_qr).getBackground();
        }
        assertNotNull(qr);
        Bitmap bitmap = qr.getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String code = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        assertTrue(code, code.startsWith("1001,1;") && code.contains(";1006,0_1_1;") && code.endsWith("}"));

        screen.findViewById(R.id.uploadScan).performClick();
        ManagementServer.Request upload = http.await("api/uploadTemplate", 5000);
        assertNotNull(upload);
        JsonObject body = upload.json();
        assertEquals(code.substring(0, code.length() - 1), body.get("value").getAsString());
        assertEquals(DeviceUtils.getSN(), body.get("imei").getAsString());
        assertEquals(Build.MODEL, body.get("model").getAsString());
        String shown = "";
        for (int i = 0; i < 100 && !shown.equals(screen.getString(R.string.upload_successful)); i++) {
            Host.run(20);
            TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
            shown = message == null ? "" : message.getText().toString();
        }
        assertEquals(screen.getString(R.string.upload_successful), shown);
    }
}
