/*
 * Downloads one byte range of a URL with OkHttp and writes it into the target file at the matching
 * offset. The caller sets the url, file path and range before run(). stop() clears the work flag,
 * which run() checks before the first read and after each chunk. Progress and the outcome go
 * through the private mListener, which forwards them to the listener given to setListener when one
 * is set.
 */
package com.ixnevik.master.sdk.egdown;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Worker implements Runnable {

    /**
     * Cleared by stop(); a run that sees it false reports onFinish with cancel set to true and
     * writes nothing more.
     */
    private boolean work;
    private long startIndex;
    private long endIndex;

    private String filePath;
    private String url;
    private String workerId;
    private final Object mLock = new Object();
    private WorkerListener targetListener;

    public Worker(String workerId) {
        this.work = true;
        this.workerId = workerId;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setUrl(String url) {
        this.url = url;
    }


    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    /**
     * Both ends are inclusive, as in an HTTP Range header: 0 and 1023 request the first 1024
     * bytes.
     */
    public void setIndex(long startIndex, long endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void stop() {
        work = false;
    }

    public void setListener(WorkerListener listener) {
        this.targetListener = listener;
    }

    /**
     * Null-checks targetListener, so a worker can run without any listener set.
     */
    private WorkerListener mListener = new WorkerListener() {
        @Override
        public void onUpdate(String workerId, long currentIndex, long currentSize) {
            if (targetListener != null) {
                targetListener.onUpdate(workerId, currentIndex, currentSize);
            }
        }

        @Override
        public void onFinish(boolean success, boolean cancel, String msg) {
            if (targetListener != null) {
                targetListener.onFinish(success, cancel, msg);
            }
        }
    };

    @Override
    public void run() {

        InputStream inputStream = null;
        RandomAccessFile mRandomAccess = null;
        File targetFile = new File(filePath);
        Request request = new Request.Builder().addHeader("Range", String.format(Locale.ENGLISH, "bytes=%d-%d", startIndex, endIndex))
                .url(url)
                .get()
                .build();
        Response response = null;
        try {
            // A connection failure ends the run with a non-cancel failure before any file is
            // opened.
            response = getDefaultOkHttpClient().newCall(request).execute();
        } catch (IOException e) {
            e.printStackTrace();
            mListener.onFinish(false, false, "failed to connect to server");
            return;
        }
        // Only a 206 carries the asked range. A 200 carries the whole file, which fits only a range
        // that starts at 0; an error status carries no file at all.
        int status = response.code();
        if ((status == HttpURLConnection.HTTP_PARTIAL || status == HttpURLConnection.HTTP_OK && startIndex == 0)
                && response.body() != null) {
            if (!work) {
                mListener.onFinish(false, true, "cancel");
                return;
            }
            // The write position starts at startIndex and advances by each read, and the body is
            // read until it ends. A 200 reply starting at 0 is therefore written in full
            // regardless of endIndex.
            long targetStartIndex = startIndex;

            try {
                inputStream = response.body().byteStream();
                mRandomAccess = new RandomAccessFile(targetFile, "rw");
                byte[] byteArray = new byte[4096];
                int read = 0;
                synchronized (mLock) {
                    while ((read = inputStream.read(byteArray)) != -1) {
                        if (!work) {
                            mListener.onFinish(false, true, "cancel");
                            return;
                        }
                        // Seeking before each write puts every chunk at its own offset in the
                        // file.
                        mRandomAccess.seek(targetStartIndex);
                        mRandomAccess.write(byteArray, 0, read);
                        targetStartIndex += read;
                        // Reports the new position and the chunk size: starting from 1000, a
                        // 4096-byte read gives 5096 and 4096.
                        mListener.onUpdate(workerId, targetStartIndex, read);

                        // If the file is removed mid-download, this IOException ends the run as
                        // "io exception".
                        if (!targetFile.exists()) {
                            throw new IOException("file has been changed");
                        }
                    }
                }
                try {
                    mRandomAccess.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                mListener.onFinish(true, false, "success");
            } catch (IOException e) {
                e.printStackTrace();
                mListener.onFinish(false, false, "io exception");
            } catch (Throwable e) {
                e.printStackTrace();
                mListener.onFinish(false, false, "download exception");
            } finally {
                // Runs on every exit from the try, including the cancel return inside the loop, so
                // the file and the stream get closed.
                if (mRandomAccess != null) {
                    try {
                        mRandomAccess.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }
        } else {
            // Any other status, or a missing body, is reported as a failure without cancel.
            int code = -1;
            if (response != null) {
                code = response.code();
                response.close();
            }
            mListener.onFinish(false, false, "no response from server");
        }
    }

    /**
     * get the file length from the server
     *
     * @return file len, or -1 if unknown
     * @throws IOException
     */
    public long getFileSizeFromServer() throws IOException {
        // Issues a full GET and returns the body's declared length; a non-200 reply, or a length
        // OkHttp does not know, gives -1.
        Request request = new Request.Builder().url(url).get().build();
        Response response = getDefaultOkHttpClient().newCall(request).execute();
        if (response.code() == HttpURLConnection.HTTP_OK) {
            long length = -1;
            if (response.body() != null) {
                length = response.body().contentLength();
            }
            return length;
        }
        return -1;
    }

    /**
     * Builds a new client on each call, with 20-second connect, read and write timeouts.
     */
    private OkHttpClient getDefaultOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS);
        return builder.build();
    }
}
