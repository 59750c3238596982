package com.ixnevik.master.sdk.ftp;

import java.io.IOException;
import java.io.InputStream;

/**
 * 上传时统计已读字节，回调上传进度
 */
public class ProgressInputStream extends InputStream {
    private final InputStream mIn;
    private final FTP.UploadProgressListener mListener;
    private long mReadSize;

    public ProgressInputStream(InputStream in, FTP.UploadProgressListener listener) {
        mIn = in;
        mListener = listener;
    }

    @Override
    public int read() throws IOException {
        int b = mIn.read();
        if (b >= 0) progress(1);
        return b;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int count = mIn.read(b, off, len);
        if (count > 0) progress(count);
        return count;
    }

    private void progress(int count) {
        mReadSize += count;
        mListener.onProgressUpload(mReadSize);
    }

    @Override
    public void close() throws IOException {
        mIn.close();
    }
}
