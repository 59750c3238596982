/*
 * Downloads one byte range of a remote file into a local file over its own FTP connection, as a
 * Runnable. The owner sets the request, url, file path, range and listener before run. run
 * connects, confirms the remote file exists, restarts the transfer at startIndex, and writes each
 * chunk at its absolute offset through RandomAccessFile. Progress and the outcome go through an
 * internal listener that forwards to the owner's listener when one is set. stop() clears a
 * volatile flag that is checked after connecting and before each chunk.
 */
package com.ixnevik.master.sdk.egdown.ftp;

import com.ixnevik.master.sdk.egdown.WorkerListener;
import com.ixnevik.master.sdk.log.LogUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;

import org.apache.commons.net.ftp.FTPClient;

/**
 * FTP文件下载工友类
 * 工友类为去ftp服务器上下载任务的执行者
 * 它负责从ftp服务器上获取指定长度的文件，并及时通知所属包工头
 */
class FTPWorker implements Runnable {
    private String workerId;
    private FTPRequest ftpRequest;
    private String url;
    private String filePath;
    private WorkerListener targetListener;

    /**
     * Volatile so that a stop() call from another thread is seen by the read loop.
     */
    private volatile boolean work = true;
    private long startIndex;
    /**
     * Exclusive end of the range: once position reaches it, the loop stops counting and ends.
     */
    private long endIndex;
    private final Object mLock = new Object();

    //内部监听器
    private WorkerListener mListener = new WorkerListener() {
        @Override
        public void onUpdate(String workerId, long position, long length) {
            if (targetListener != null) {
                targetListener.onUpdate(workerId, position, length);
            }
        }

        @Override
        public void onFinish(boolean success, boolean cancel, String error) {
            if (targetListener != null) {
                targetListener.onFinish(success, cancel, error);
            }
        }
    };

    public FTPWorker(String key) {
        this.workerId = key;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setFtpRequest(FTPRequest ftpRequest) {
        this.ftpRequest = ftpRequest;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setIndex(long startIndex, long endIndex) {
        this.startIndex = startIndex;
        this.endIndex = endIndex;
    }

    public void stop() {
        this.work = false;
    }

    /**
     * 设置Worker监听器
     */
    public void setListener(WorkerListener targetListener) {
        this.targetListener = targetListener;
    }

    @Override
    public void run() {
        //创建本地的文件引用
        File file = new File(filePath);
        FTPClient ftpClient = null;
        try {
            ForemanLog.log("FTPWorker " + workerId + " 正在连接服务器 url= " + url);
            LogUtils.log("FTPWorker " + workerId + " 正在连接服务器 url= " + url);
            ftpClient = FTPUtil.connect(ftpRequest);
            LogUtils.log("ftpClient " + ftpClient);
            // Only checks that the remote file exists; the returned FTPFile is discarded, but the
            // call leaves the client in binary passive mode for the transfer.
            FTPUtil.getFTPFile(ftpClient, url);
        } catch (Exception e) {
            e.printStackTrace();
            FTPUtil.disConnect(ftpClient);
            mListener.onFinish(false, false, e.getMessage());
            return;
        }

        // A stop() issued while connecting is reported as a cancel before any data moves.
        if (!work) {
            FTPUtil.disConnect(ftpClient);
            mListener.onFinish(false, true, "cancel");
            return;
        }

        long position = startIndex;//缓存当前下载的位置

        RandomAccessFile os = null;
        InputStream ips = null;

        try {
            // Asks the server to start sending from startIndex, so this worker receives data from
            // its own range onward.
            ftpClient.setRestartOffset(position);
            LogUtils.log("FTPWorker " + workerId + " 正在连接服务器 url= " + url);
            ips = ftpClient.retrieveFileStream(url);
            // rw mode creates the file if it is absent and does not truncate it, so ranges already
            // written are kept.
            os = new RandomAccessFile(file, "rw");
            byte[] buf = new byte[16384];
            int len;
            synchronized (mLock) {
                ForemanLog.log("正在读取文件 workId = " + workerId);
                LogUtils.log("ips：" + ips);
                while ((len = ips.read(buf)) != -1) {
                    // The cancel return still passes through finally, which disconnects and closes
                    // both streams.
                    if (!work) {
                        mListener.onFinish(false, true, "cancel");
                        return;
                    }
                    os.seek(position);
                    os.write(buf, 0, len);
                    ForemanLog.log("Worker " + workerId + " 读取长度 length = " + len);
                    long currentLen = len;
                    boolean end = false;
                    // 超出本段结束位置时只计算到结束位置
                    if (position + len >= endIndex) {
                        // E.g. position 9000, endIndex 10000, len 16384: only 1000 is counted,
                        // position becomes 10000, and the loop ends.
                        currentLen = endIndex - position;
                        end = true;
                    }
                    position += currentLen;
                    // Reports the new absolute position and the number of bytes counted for this
                    // chunk.
                    mListener.onUpdate(workerId, position, currentLen);
                    // After each chunk, checks that the local file still exists; a file deleted
                    // mid-download aborts the worker as an IO failure.
                    if (!file.exists()) {
                        FTPUtil.disConnect(ftpClient);
                        throw new IOException("file has been changed");
                    }
                    if (end) {
                        break;
                    }
                }
            }
            try {
                // Closed before success is reported, so the data is written out first.
                os.close();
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
            // Runs on every path after a successful connect, including the cancel return inside
            // the loop.
            FTPUtil.disConnect(ftpClient);
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (ips != null) {
                try {
                    ips.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
