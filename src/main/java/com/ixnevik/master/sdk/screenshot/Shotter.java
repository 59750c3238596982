package com.ixnevik.master.sdk.screenshot;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.ixnevik.library.core.ex.AppException;
import com.ixnevik.library.core.rx.BaseObserver;
import com.ixnevik.library.core.rx.IOTransformer;
import com.ixnevik.master.sdk.App;
import com.ixnevik.master.sdk.api.MasterApiProxy;
import com.ixnevik.master.sdk.api.ReportApiProxy;
import com.ixnevik.master.sdk.data.dto.BaseResponse;
import com.ixnevik.master.sdk.log.LogUtils;
import com.ixnevik.master.sdk.util.DeviceUtils;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 截屏：用授权得到的 MediaProjection 截取一帧屏幕，转成 Base64 的 JPEG 文本上传到 api/uploadScreenshot
 */
public class Shotter {

    public interface OnShotListener {
        void onFinish();
    }

    private final int mResultCode;
    private final Intent mData;
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private ImageReader mImageReader;

    public Shotter(int resultCode, Intent data) {
        mResultCode = resultCode;
        mData = data;
    }

    public void startScreenShot(OnShotListener listener) {
        Context context = App.getInstance();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        mMediaProjection = manager.getMediaProjection(mResultCode, mData);
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);
        mImageReader.setOnImageAvailableListener(reader -> {
            Image image = reader.acquireLatestImage();
            if (image == null) {
                return;
            }
            Image.Plane plane = image.getPlanes()[0];
            ByteBuffer buffer = plane.getBuffer();
            int rowWidth = plane.getRowStride() / plane.getPixelStride();
            Bitmap bitmap = Bitmap.createBitmap(rowWidth, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            image.close();
            release();
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            sendTextToServer(Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP));
            if (listener != null) {
                listener.onFinish();
            }
        }, new Handler(Looper.getMainLooper()));
        mVirtualDisplay = mMediaProjection.createVirtualDisplay("screen-shot", width, height, dm.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
    }

    private void release() {
        mImageReader.setOnImageAvailableListener(null, null);
        mVirtualDisplay.release();
        mMediaProjection.stop();
    }

    /**
     * 上传文本（截屏的 Base64 图片），body 为 {imei, image}
     */
    public static void sendTextToServer(String text) {
        Map<String, Object> params = new HashMap<>(2);
        params.put("imei", DeviceUtils.getSN());
        params.put("image", text);
        new MasterApiProxy().uploadScreenshot(params)
                .compose(new IOTransformer<>())
                .subscribe(new BaseObserver<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse response) {
                        LogUtils.log("截屏上传结果 = " + response.getStatus());
                    }

                    @Override
                    public void onException(AppException e) {
                        super.onException(e);
                        LogUtils.error("截屏上传失败", e);
                        ReportApiProxy.reportError(1);
                    }
                });
    }
}
