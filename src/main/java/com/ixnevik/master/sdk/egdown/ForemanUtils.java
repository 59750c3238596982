/*
 * Static helpers that download a URL into a file path, using ApkFileForeman or FileForeman built
 * with the App instance as context. The two asynchronous methods give the caller's listener to the
 * foreman and return right after start(). The two Sync methods install their own listener instead.
 * They block the calling thread on a one-count latch until onFinish arrives, then return the file
 * that listener kept.
 */
package com.ixnevik.master.sdk.egdown;

import com.ixnevik.master.sdk.App;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ForemanUtils {

    public static void downLoadApkFile(String url, String filePath, ForemanListener mListener) {
        Foreman mForeman;
        App app = App.getInstance();
        mForeman = new ApkFileForeman(app, url, filePath);
        mForeman.setListener(mListener);
        mForeman.start();
    }

    public static void downLoadFile(String url, String filePath, ForemanListener mListener) {
        Foreman mForeman;
        App app = App.getInstance();
        mForeman = new FileForeman(app, url, filePath);
        mForeman.setListener(mListener);
        mForeman.start();
    }
    /**
     * Returns null when the download reports failure, because only a successful onFinish stores
     * the file; if the wait is interrupted it returns whatever has been stored so far.
     */
    public static File downLoadApkFileSync(String url, String filePath) {
        Foreman mForeman;
        App app = App.getInstance();
        mForeman = new ApkFileForeman(app, url, filePath);
        final CountDownLatch mDown=new CountDownLatch(1);
        // The map only carries the result out of the anonymous listener, which can capture final
        // locals but cannot assign them.
        final Map<String,File> maps=new HashMap<>(1);
        mForeman.setListener(new ForemanDefaultListener(){
            @Override
            public void onFinish(boolean success, File file, String msg) {
                if (success){
                   maps.put("file",file);
                }
                // Counting down on both success and failure releases the waiting thread in either
                // case.
                mDown.countDown();
            }
        });
        mForeman.start();
        try {
            mDown.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return maps.get("file");
    }


    /**
     * Same flow as downLoadApkFileSync, built on FileForeman instead.
     */
    public static File downLoadFileSync(String url, String filePath) {
        Foreman mForeman;
        App app = App.getInstance();
        mForeman = new FileForeman(app, url, filePath);
        final CountDownLatch mDown=new CountDownLatch(1);
        final Map<String,File> maps=new HashMap<>(1);
        mForeman.setListener(new ForemanDefaultListener(){
            @Override
            public void onFinish(boolean success, File file, String msg) {
                if (success){
                    maps.put("file",file);
                }
                mDown.countDown();
            }
        });
        mForeman.start();
        try {
            mDown.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return maps.get("file");
    }

}
