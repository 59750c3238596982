/*
 * Shared base for scanner drivers: it holds the context and the single result listener, and turns
 * results raised on any thread into listener callbacks on the main thread. Subclasses call
 * onScanSuccess or onScanError, which wrap the text in a Message with code 0 or 1. mainHandler
 * then passes it to the matching method of whichever listener is set at that moment.
 * releaseAndClose drops the listener before calling the subclass closeScanner.
 */
package eg100.scandriver.core;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.reflect.Method;
import java.util.Map;

public abstract class BaseScanDriver implements ScanDriver {

    private static final String TAG = "BaseScanDriver";

    public static int aaa2 = 9;

    protected Context mContext;
    protected ScanResultListener mScanResultListener;
    /**
     * The listener is checked when a message is delivered, not when it is sent, so results queued
     * before removeResultListener are discarded. Message codes other than 0 and 1 are ignored.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (mScanResultListener == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    mScanResultListener.onScanSuccess(msg.obj.toString());
                    break;
                case 1:
                    mScanResultListener.onScanError(msg.obj.toString());
                    break;
            }
        }
    };


    /**
     * The context is fetched once from the ScanDriverAdapter singleton and kept for every later
     * register and broadcast call.
     */
    protected BaseScanDriver() {
        mContext = ScanDriverAdapter.getInstance().getContext();
    }

    @Override
    public void setResultListener(ScanResultListener listener) {
        mScanResultListener = listener;
    }

    @Override
    public void removeResultListener() {
        mScanResultListener = null;
    }

    @Override
    public void releaseAndClose() {
        removeResultListener();
        closeScanner();
    }

    protected void onScanSuccess(String result) {
        Message message = new Message();
        message.what = 0;
        message.obj = result;
        mainHandler.sendMessage(message);
    }

    protected void onScanError(String message) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = message;
        mainHandler.sendMessage(msg);
    }

    protected void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(intent);
    }

    @Override
    public Map<String, String> getDriverStatus() {
        return null;
    }

    /**
     * Prints the public methods, including inherited ones, by name and return type, then a
     * separator, then the methods declared in the class itself. Any failure, such as an unknown
     * class name, ends the output silently.
     */
    protected void printClassInfo(String clazzName) {
        try {
            Class<?> service = Class.forName(clazzName);

            Method ma[] = service.getMethods();
            Method md[] = service.getDeclaredMethods();

            for (Method m : ma) {
                System.out.println(m.getName() + " , " + m.getReturnType().getName());
            }
            System.out.println("---------------------------");
            for (Method m : md) {
                System.out.println(m.getName() + " , " + m.getReturnType().getName());
            }
        } catch (Exception e) {

        }
    }
}
