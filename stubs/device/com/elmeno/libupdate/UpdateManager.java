/*
 * Stand-in for the vendor OTA library's UpdateManager (com.elmeno.libupdate), which ships with the
 * device firmware and is served by no registry. It drives android.os.UpdateEngine: it applies the
 * payload of a local A/B package and reports the engine's state, progress and result through the
 * callbacks. Under Robolectric the update engine itself is the host's part.
 */
package com.elmeno.libupdate;

import android.content.Context;
import android.os.Handler;
import android.os.UpdateEngine;
import android.os.UpdateEngineCallback;

import com.elmeno.libupdate.bean.UpdateConfig;
import com.elmeno.libupdate.util.UpdateConfigManager;
import com.elmeno.libupdate.util.UpdateEngineErrorCodes;

import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.function.DoubleConsumer;
import java.util.function.IntConsumer;
import java.util.zip.ZipFile;

public class UpdateManager {
    /** Updater states: idle, running, reboot required. */
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 2;
    public static final int STATE_REBOOT_REQUIRED = 5;

    private final UpdateEngine mUpdateEngine;
    private final Handler mHandler;
    private IntConsumer mOnEngineComplete;
    private IntConsumer mOnEngineStatusUpdate;
    private DoubleConsumer mOnProgressUpdate;
    private int mUpdaterState = STATE_IDLE;

    private final UpdateEngineCallback mCallback = new UpdateEngineCallback() {
        @Override
        public void onStatusUpdate(int status, float percent) {
            if (status == UpdateEngine.UpdateStatusConstants.UPDATED_NEED_REBOOT) {
                mUpdaterState = STATE_REBOOT_REQUIRED;
            }
            if (mOnEngineStatusUpdate != null) mOnEngineStatusUpdate.accept(status);
            if (mOnProgressUpdate != null) mOnProgressUpdate.accept(percent);
        }

        @Override
        public void onPayloadApplicationComplete(int errorCode) {
            mUpdaterState = UpdateEngineErrorCodes.isUpdateSucceeded(errorCode) ? STATE_REBOOT_REQUIRED : STATE_IDLE;
            if (mOnEngineComplete != null) mOnEngineComplete.accept(errorCode);
        }
    };

    public UpdateManager(UpdateEngine updateEngine, Handler handler) {
        mUpdateEngine = updateEngine;
        mHandler = handler;
    }

    public void setOnEngineCompleteCallback(IntConsumer callback) {
        mOnEngineComplete = callback;
    }

    public void setOnEngineStatusUpdateCallback(IntConsumer callback) {
        mOnEngineStatusUpdate = callback;
    }

    public void setOnProgressUpdateCallback(DoubleConsumer callback) {
        mOnProgressUpdate = callback;
    }

    public void bind() {
        mUpdateEngine.bind(mCallback, mHandler);
    }

    public void unbind() {
        mUpdateEngine.unbind();
    }

    public int getUpdaterState() {
        return mUpdaterState;
    }

    /**
     * Applies payload.bin of the package at filePath, with the headers of payload_properties.txt.
     */
    public void applyUpdateWithLocalFile(Context context, String versionName, String filePath) {
        try {
            UpdateConfig config = new UpdateConfig(versionName, "file://" + filePath, readEntries(filePath));
            UpdateConfig.PackageFile payload = UpdateConfigManager.getPropertyFile("payload.bin", config).get();
            UpdateConfig.PackageFile properties = UpdateConfigManager.getPropertyFile("payload_properties.txt", config).get();
            String[] headers;
            try (RandomAccessFile raf = new RandomAccessFile(filePath, "r")) {
                byte[] bytes = new byte[(int) properties.getSize()];
                raf.seek(properties.getOffset());
                raf.readFully(bytes);
                headers = new String(bytes, "UTF-8").trim().split("\n");
            }
            mUpdaterState = STATE_RUNNING;
            mUpdateEngine.applyPayload(config.getUrl(), payload.getOffset(), payload.getSize(), headers);
        } catch (Exception e) {
            e.printStackTrace();
            mUpdaterState = STATE_IDLE;
            if (mOnEngineComplete != null) mOnEngineComplete.accept(-1);
        }
    }

    /** Walks the zip's local headers: where each entry's data starts, and its stored size. */
    private static UpdateConfig.PackageFile[] readEntries(String filePath) throws Exception {
        List<UpdateConfig.PackageFile> files = new ArrayList<>();
        try (RandomAccessFile raf = new RandomAccessFile(filePath, "r"); ZipFile zip = new ZipFile(filePath)) {
            long pos = 0;
            byte[] header = new byte[30];
            while (pos + 30 <= raf.length()) {
                raf.seek(pos);
                raf.readFully(header);
                if (le(header, 0, 4) != 0x04034b50L) break;
                int nameLength = (int) le(header, 26, 2);
                int extraLength = (int) le(header, 28, 2);
                byte[] name = new byte[nameLength];
                raf.readFully(name);
                String filename = new String(name, "UTF-8");
                long size = zip.getEntry(filename).getCompressedSize();
                long offset = pos + 30 + nameLength + extraLength;
                files.add(new UpdateConfig.PackageFile(filename, offset, size));
                pos = offset + size + ((le(header, 6, 2) & 8) != 0 ? 16 : 0);
            }
        }
        return files.toArray(new UpdateConfig.PackageFile[0]);
    }

    private static long le(byte[] b, int off, int len) {
        long v = 0;
        for (int i = len - 1; i >= 0; i--) v = (v << 8) | (b[off + i] & 0xff);
        return v;
    }
}
