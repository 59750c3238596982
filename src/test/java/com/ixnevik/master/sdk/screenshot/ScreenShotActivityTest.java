package com.ixnevik.master.sdk.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.compat.Compatibility;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ImageReader;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.util.Base64;
import android.view.Surface;

import com.ixnevik.master.Host;
import com.ixnevik.master.sdk.push.MqttPushTest;
import com.ixnevik.master.sdk.util.DeviceUtils;
import com.ixnevik.master.stub.ManagementServer;
import com.ixnevik.master.stub.MqttBroker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;

@RunWith(RobolectricTestRunner.class)
@Config(application = MqttPushTest.PushApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenShotActivityTest {

    // A "screenshot" push opens ScreenShotActivity, which asks for the screen-capture consent;
    // once granted, Shotter captures the next frame of the mirrored screen and uploads it as Base64
    // JPEG text with the SN.
    @Test
    public void consentThenCapture() throws Exception {
        ManagementServer http = Host.servers().http;
        // As on a device for this app's targetSdk 28: MediaProjection's callback requirement
        // (change 269849258, enabled since API 34) is off; Robolectric enables unknown changes.
        Compatibility.setBehaviorChangeDelegate(new Compatibility.BehaviorChangeDelegate() {
            @Override
            public boolean isChangeEnabled(long changeId) {
                return changeId != 269849258L;
            }
        });
        MqttPushTest.awaitCount(http, "api/onLine/", 2);
        Host.servers().publish("SN1", MqttBroker.message("command", "screenshot", null, null, null));
        Intent open = null;
        for (int i = 0; i < 200 && open == null; i++) {
            Host.run(50);
            open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(ScreenShotActivity.class.getName(), open.getComponent().getClassName());
        ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class, open).setup().get();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ScreenShotActivity.REQUEST_MEDIA_PROJECTION, consent.requestCode);

        // The system's consent dialog grants a projection token.
        Binder token = new Binder();
        token.attachInterface((IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
                    Class<?> type = method.getReturnType();
                    return method.getName().equals("asBinder") ? token : type == boolean.class ? Boolean.TRUE
                            : type == int.class ? 0 : null;
                }), "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, new Intent().putExtras(extras));
        assertTrue(activity.isFinishing());

        // The mirrored screen shows its next frame.
        Field reader = Shotter.class.getDeclaredField("mImageReader");
        reader.setAccessible(true);
        Surface surface = ((ImageReader) reader.get(ScreenShotActivity.shotter)).getSurface();
        Canvas canvas = surface.lockHardwareCanvas();
        canvas.drawColor(Color.GREEN);
        surface.unlockCanvasAndPost(canvas);

        ManagementServer.Request upload = null;
        for (int i = 0; i < 200 && upload == null; i++) {
            Host.run(20);
            upload = http.await("api/uploadScreenshot", 0);
        }
        assertNotNull(upload);
        assertEquals(DeviceUtils.getSN(), upload.json().get("imei").getAsString());
        byte[] jpeg = Base64.decode(upload.json().get("image").getAsString(), Base64.NO_WRAP);
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, shot.getWidth());
        int pixel = shot.getPixel(shot.getWidth() / 2, shot.getHeight() / 2);
        assertTrue(Integer.toHexString(pixel), Color.green(pixel) > 200 && Color.red(pixel) < 60 && Color.blue(pixel) < 60);
    }
}
