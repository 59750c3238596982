/*
 * Runs a resumable, multi-threaded FTP download of one remote path into a local file. start()
 * resets per-run state with init() and runs dispatch() on a new thread. dispatch() resolves the
 * destination, temp and record files, reads the remote size, and builds FTPWorker segments either
 * from the saved record or by splitting the file. It then starts UpdateThread for periodic
 * progress and record saving, plus one thread per worker. Worker callbacks in workerListener add
 * progress into the shared counters and Record. The last worker to finish triggers the rename, a
 * retry, cancel or failure; results pass through the interceptors before mListener, which updates
 * status and forwards to targetListener.
 */
package com.ixnevik.master.sdk.egdown.ftp;

import com.ixnevik.master.sdk.egdown.ForemanDefaultListener;
import com.ixnevik.master.sdk.egdown.ForemanListener;
import com.ixnevik.master.sdk.egdown.Record;
import com.ixnevik.master.sdk.egdown.WorkerListener;
import com.ixnevik.master.sdk.log.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

/**
 * 多线程下载器
 */
public class FTPForeman {

    public interface Status {
        /**
         * 待开始
         */
        int WAITING = 0;
        /**
         * 下载中
         */
        int DOWNING = 1;
        /**
         * 取消中
         */
        int CANCELING = 2;
        /**
         * 已取消
         */
        int CANCEL = 3;
        /**
         * 校验中
         */
        int CHECKING = 4;
        /**
         * 已完成
         */
        int SUCCESS = 5;
        /**
         * 失败
         */
        int FAILED = 6;

    }

    /**
     * 线程池，静态，在所有下载器上共用
     */
    private static ExecutorService mWorkerService = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 0L,
            TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    /**
     * 最多同时开启的线程数量，默认是CPU的核心数 * 3 + 1
     */
    private int mMaxWorkerSize = Runtime.getRuntime().availableProcessors() * 3 + 1;
    /**
     * 每个线程最少负责的文件长度，默认下载文件拆分后，每个线程只能下载2M的数据，过小则不拆分
     */
    private long mWorkerLength = 2 * 1024 * 1024;
    /**
     * 刷新频率
     */
    private long updateRate = 1000;
    /**
     * 文件总长度
     */
    private long mFileLength = 0;
    /**
     * 当前文件长度
     */
    private AtomicLong mCurrentSize;
    /**
     * 历史长度
     */
    private AtomicLong mHistorySize;
    /**
     * 任务完成的线程数，如果任务全部完成，则为mWorkers的数量
     */
    private AtomicLong mFinishThreadSize;
    /**
     * 任务完成时，所有线程的下载结果，成功或失败
     */
    private AtomicBoolean mFinishResult;
    /**
     * 任务完成时，是否存在取消
     */
    private AtomicBoolean mCancelStatus;

    /**
     * 更新线程
     */
    private UpdateThread mUpdateThread;
    /**
     * 最终的监听器
     */
    private ForemanListener targetListener = new ForemanDefaultListener();
    /**
     * 自定义监听器
     */
    private ForemanListener mListener = new ForemanListener() {
        // Wraps targetListener so that each callback first sets status, which isCancel(),
        // isFinish() and getStatus() read.
        @Override
        public void onUpdate(long currentSize, long totalSize, double speed) {
            // Every progress tick marks the task as downloading.
            status = Status.DOWNING;
            targetListener.onUpdate(currentSize, totalSize, speed);
        }

        @Override
        public void onFinish(boolean success, File file, String error) {
            status = success ? Status.SUCCESS : Status.FAILED;
            targetListener.onFinish(success, file, error);
        }

        @Override
        public void onCancel() {
            status = Status.CANCEL;
            targetListener.onCancel();
        }

        @Override
        public void onMessage(String message) {
            targetListener.onMessage(message);
        }
    };
    /**
     * 可重试的次数
     */
    private int mRetryTimes = 3;
    /**
     * 拦截器列表
     */
    private List<Interceptor> mInterceptors;

    /**
     * 已经重试过的次数
     */
    private int mHaveRetry = 0;

    /**
     * 下载的目标路径
     */
    private File mDestFile;
    /**
     * 下载记录
     */
    private Record mRecord;
    /**
     * 工作中的线程
     */
    private List<FTPWorker> mWorkers;
    /**
     * 当前状态
     */
    private int status = Status.WAITING;
    /**
     * 临时文件，下载时会生成此文件，下载成功后会改名
     */
    private File mTempFile;
    /**
     * 记录文件的文件
     */
    private File mRecordFile;

    /**
     * FTP 请求参数
     */
    private FTPRequest ftpRequest;

    /**
     * FTP 文件路径
     */
    private String url;

    /**
     * 本地存储路径
     */
    private String filePath;

    /**
     * Only stores the parameters; nothing is touched on disk or the network until start().
     */
    public FTPForeman(FTPRequest ftpRequest, String url, String filePath) {
        this.ftpRequest = ftpRequest;
        this.url = url;
        this.filePath = filePath;
    }


    /**
     * Rebuilds all per-run state, so each start() or retry begins with zero counters, an empty
     * worker list and an empty record map. mFileLength is later set from the record or the server
     * size.
     */
    private void init() {
        mRecord = new Record();
        mRecord.setWorkers(Collections.synchronizedMap(new HashMap<String, Record.Index>(6)));
        mWorkers = Collections.synchronizedList(new ArrayList<FTPWorker>(6));
        mFileLength = 0;
        mCurrentSize = new AtomicLong(0);
        mHistorySize = new AtomicLong(0);
        mFinishThreadSize = new AtomicLong(0);
        mFinishResult = new AtomicBoolean(true);
        mCancelStatus = new AtomicBoolean(false);
    }

    /**
     * 监听间隔
     */
    public void setUpdateRate(long updateRate) {
        // Clamps to the range 500 to 3000 ms: for example 200 becomes 500 and 5000 becomes 3000.
        updateRate = updateRate < 500 ? 500 : updateRate;// 下限是500ms
        updateRate = updateRate > 3000 ? 3000 : updateRate;// 上限是3000ms
        this.updateRate = updateRate;
    }

    /**
     * 设置最大重试次数
     *
     * @param retry 重试次数
     */
    public void setRetryTimes(int retry) {
        // Zeroes the built-in retry count so a failed run goes straight to postFailed, and inserts
        // a RetryInterceptor at the head of the chain so it sees the result first.
        mRetryTimes = 0;
        getInterceptors().add(0, new RetryInterceptor(retry));
    }

    /**
     * 最多同时开启的线程数量，默认是CPU的核心数*3+1
     */
    public void setMaxWorkerSize(int maxWorkerSize) {
        mMaxWorkerSize = maxWorkerSize;
    }

    /**
     * 每个线程最少负责的文件长度，默认下载文件拆分后，每个线程只能下载2M的数据，过小则不拆分
     */
    public void setWorkerLength(long workerLength) {
        mWorkerLength = workerLength;
    }

    /**
     * 最终的监听器
     */
    public void setListener(ForemanListener listener) {
        // A null argument restores the default listener, so targetListener is never null.
        if (listener != null) {
            targetListener = listener;
        } else {
            targetListener = new ForemanDefaultListener();
        }
    }

    private List<Interceptor> getInterceptors() {
        if (mInterceptors == null) {
            mInterceptors = new ArrayList<>(4);
        }
        return mInterceptors;
    }

    /**
     * 添加结果处理拦截器
     */
    public void addInterceptor(Interceptor interceptor) {
        getInterceptors().add(interceptor);
    }

    /**
     * 判断是否是取消
     */
    public boolean isCancel() {
        return status == Status.CANCELING || status == Status.CANCEL;
    }

    /**
     * 判断是否完成
     */
    public boolean isFinish() {
        return status == Status.SUCCESS || status == Status.FAILED;
    }


    /**
     * 删掉文件与记录后重新开始
     */
    public void deleteAndRestart() {
        // Relies on dispatch() having already set the three file fields. mHaveRetry is reset here,
        // while retry() leaves it unchanged.
        mDestFile.delete();
        mTempFile.delete();
        mRecordFile.delete();
        mHaveRetry = 0;
        start();
    }

    /**
     * 发起重试
     */
    private void retry() {
        // Restarts the whole flow: init() clears state and dispatch() resumes from the record file
        // if it is still present.
        start();
    }

    /**
     * 开始下载流程
     */
    public void start() {
        status = Status.DOWNING;
        init();
        new Thread(new Runnable() {
            @Override
            public void run() {
                dispatch();
            }
        }).start();
    }

    /**
     * 取消
     */
    public void cancel() {
        // Marks CANCELING only; the CANCEL status is set later through mListener.onCancel(), after
        // the workers have reported back or when dispatch() sees the flag.
        if (status == Status.CANCEL) {
            return;
        }
        status = Status.CANCELING;
        if (mUpdateThread != null) {
            mUpdateThread.cancel();
        }
        for (FTPWorker worker : mWorkers) {
            worker.stop();
        }
    }

    /**
     * 获取当前状态
     */
    public int getStatus() {
        return status;
    }


    /**
     * 将文件分片并下载
     */
    private void dispatch() {
        File file = new File(filePath);
        // The remote path is appended to the local base path as a plain string, so filePath
        // "/data" with url "/a/b.bin" gives "/data/a/b.bin".
        mDestFile = new File(file.getAbsolutePath() + url);
        mTempFile = new File(mDestFile.getAbsolutePath() + ".egtemp");
        ForemanLog.log("mTempFile = " + mTempFile);
        mRecordFile = new File(mDestFile.getAbsolutePath() + ".egrecord");
        ForemanLog.log("mRecordFile = " + mRecordFile);

        // An existing destination file is taken as already downloaded: leftover temp and record
        // files are removed and success is reported with isCache set.
        if (mDestFile.exists()) {
            mTempFile.delete();
            mRecordFile.delete();
            postSuccess(true, false);
            return;
        }
        long fileLength;
        FTPClient ftpClient;
        try {
            ForemanLog.log("FTPForeman 正在连接服务器 url = " + url);
            // A failed connect is reported through postFailed, so the interceptors can still ask
            // for a retry.
            ftpClient = FTPUtil.connect(ftpRequest);
        } catch (Exception e) {
            e.printStackTrace();
            postFailed(e.getMessage());
            return;
        }

        try {
            FTPFile file1 = FTPUtil.getFTPFile(ftpClient, url);
            // 判断是否是目录
            if (file1.isDirectory()) {
                mDestFile.mkdirs();
                postSuccess(false, true);
                return;
            }
            fileLength = file1.getSize();
            ForemanLog.log("文件长度 fileLength = " + fileLength);
            if (fileLength < 0) {
                postFailed("can't get file from ftp server");
                return;
            }

            // An empty remote file needs no workers: an empty temp file is created and then
            // renamed to the destination by postSuccess.
            if (fileLength == 0) {
                mTempFile.delete();
                try {
                    mTempFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                    postFailed(e.getMessage());
                    return;
                }
                postSuccess(false, false);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            postFailed(e.getMessage());
            return;
        } finally {
            // This connection serves only the size and type query, so it is closed before any
            // worker starts.
            FTPUtil.disConnect(ftpClient);
        }

        File parentFile = mDestFile.getParentFile();

        // Resuming needs both files; if either is missing, both are deleted so that a fresh split
        // is made.
        if (!mTempFile.exists() || !mRecordFile.exists()) {
            mTempFile.delete();
            mRecordFile.delete();
        }
        if (parentFile != null && !parentFile.exists()) {// 如果父文件夹不存在，则创建文件夹
            if (!parentFile.mkdirs()) {// 创建失败
                postFailed("failed to create folder");
                return;
            }
        }

        boolean success = createWorkerFromRecord();

        // A valid record with no workers means every segment had already reached its end, so only
        // the rename remains.
        if (success && mWorkers.size() == 0) {
            postSuccess(false, false);
            return;
        }

        if (!success) {
            ForemanLog.log("FTP重新创建分段信息");
            success = createWorkerFromServer(fileLength);
        }

        if (!success) {
            return;
        }

        // cancel() may have run during setup; checking here keeps the update and worker threads
        // from starting.
        if (isCancel()) {
            mListener.onCancel();
            return;
        }

        // Stops the update thread left over from an earlier run before it is replaced.
        if (mUpdateThread != null) {
            mUpdateThread.cancel();// 停止提通知线程
        }
        mUpdateThread = new UpdateThread();
        mUpdateThread.start();// 开启通知线程
        for (FTPWorker worker : mWorkers) {
            LogUtils.log("Thread(worker).start()");
            new Thread(worker).start();
        }
    }

    /**
     * 从历史中恢复工作线程
     */
    private boolean createWorkerFromRecord() {
        // Returning false makes dispatch() fall back to createWorkerFromServer().
        if (!mRecordFile.exists()) {
            return false;// 如果记录文件不存在，不需要从历史中恢复
        }
        Map<String, Record.Index> indexMap = readRecord();
        if (indexMap == null || indexMap.size() == 0) {
            return false;// 记录数据为空时
        }
        mRecord.setWorkers(Collections.synchronizedMap(indexMap));
        for (String workerId : indexMap.keySet()) {
            Record.Index index = indexMap.get(workerId);
            // An end index of 0 marks an unusable segment table, so everything restored so far is
            // cleared and the file is split again.
            if (index.getEndIndex() == 0) {
                mWorkers.clear();
                mHistorySize.set(0);
                mRecord.getWorkers().clear();
                return false;// 存在一种情况已存下的分段长度为0，这时候分段有问题，需要重新开始下载
            }
            // For example, start 0, current 1000 and end 2097151 add 1000 bytes of history and
            // 2097152 bytes to mFileLength, and a worker resumes at 1000.
            long currentIndex = Math.min(index.getCurrentIndex(), index.getEndIndex());// 计算进度时不能超过最大值
            mHistorySize.addAndGet(currentIndex - index.getStartIndex());
            mFileLength += index.getEndIndex() - index.getStartIndex() + 1;
            // Segments whose current index has reached the end get no worker, but they still count
            // toward mFileLength and the history.
            if (index.getCurrentIndex() < index.getEndIndex()) {// 已完成的线程不需要重新创建
                FTPWorker worker = new FTPWorker(workerId);
                worker.setFtpRequest(ftpRequest);
                worker.setUrl(url);
                worker.setFilePath(mTempFile.getAbsolutePath());
                worker.setIndex(index.getCurrentIndex(), index.getEndIndex());

                worker.setListener(workerListener);
                mWorkers.add(worker);
            }
        }
        return true;
    }

    /**
     * 创建工作线程
     */
    private boolean createWorkerFromServer(long fileLength) {
        RandomAccessFile accessFile = null;
        try {
            mFileLength = fileLength;
            // Pre-sizing the temp file to the full length lets each worker write its own byte
            // range in place.
            accessFile = new RandomAccessFile(mTempFile, "rw");
            accessFile.setLength(fileLength);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            postFailed("file not found");
            return false;
        } catch (IOException e) {
            postFailed("failed to create file");
            e.printStackTrace();
            return false;
        } finally {
            if (accessFile != null) {
                try {
                    accessFile.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // For example, 5242880 bytes with the 2 MB default gives ceil(2.5) = 3 workers: t0 covers
        // 0 to 2097151, t1 covers 2097152 to 4194303, and t2 covers 4194304 to 5242879.
        long workCount = (long) Math.ceil(fileLength * 1D / mWorkerLength);// 计算线程需要下载任务的数量
        long workLength = mWorkerLength;
        if (workCount > mMaxWorkerSize) {// 任务数量超过了最大限制
            workCount = mMaxWorkerSize;
            // Integer division can leave a remainder: 10 bytes with a worker length of 3 and a
            // maximum of 3 gives length 3 and ranges 0-2, 3-5, 6-9.
            workLength = fileLength / workCount;// 给线程平均分配任务
        }
        for (int i = 0; i < workCount; i++) {
            long startIndex = i * workLength;
            // The last segment always ends at fileLength - 1, so it takes any remainder left by
            // the division.
            long endIndex = (i == workCount - 1) ? (fileLength - 1) : (((i + 1) * workLength) - 1);
            FTPWorker worker = new FTPWorker("t" + i);
            worker.setUrl(url);
            worker.setFtpRequest(ftpRequest);
            worker.setFilePath(mTempFile.getAbsolutePath());
            worker.setIndex(startIndex, endIndex);
            worker.setListener(workerListener);
            mWorkers.add(worker);
            Record.Index index = new Record.Index();
            index.setStartIndex(startIndex);
            index.setEndIndex(endIndex);
            index.setCurrentIndex(startIndex);
            // Each segment is also recorded with its current index at the start, so the record
            // file can resume it if the run is interrupted.
            mRecord.getWorkers().put(worker.getWorkerId(), index);
        }
        return true;
    }

    /**
     * 下载任务成功的处理
     *
     * @param isCache   是否是从缓存中提取的文件
     * @param isAllDirs 是否只需要创建目录
     */
    private void postSuccess(boolean isCache, boolean isAllDirs) {
        // Cached files and directories have no temp or record files to handle.
        if (isCache || isAllDirs) {
            onPostResult(true, mDestFile, "success");
            return;
        }
        if (mDestFile.exists()) {
            mDestFile.delete();
        }
        // The record is deleted only after the rename, so a later start() will not resume over the
        // finished file.
        mTempFile.renameTo(mDestFile);
        mRecordFile.delete();
        onPostResult(true, mDestFile, "success");
    }

    /**
     * 下载任务失败的处理
     */
    private void postFailed(String error) {
        onPostResult(false, null, error);
    }

    /**
     * 在任务结束前将结果递交到拦截器
     *
     * @param success 是否成功
     * @param file    下载到的文件
     * @param error   失败时的错误
     */
    private void onPostResult(boolean success, File file, String error) {
        // Without interceptors the raw result goes straight to the listener.
        if (mInterceptors == null || mInterceptors.size() == 0) {
            mListener.onFinish(success, file, error);
            return;
        }
        Result result = new Result();
        result.setSuccess(success);
        result.setFile(file);
        result.setError(error);
        for (int i = 0; i < mInterceptors.size(); i++) {
            Interceptor interceptor = mInterceptors.get(i);
            // Each interceptor sees the result as changed by the ones before it. A null call or
            // result is skipped, and a successful result passes on to the next interceptor.
            ResultCall call = interceptor.process(result);
            if (call == null || call.getResult() == null) {
                continue;
            }
            result = call.getResult();
            if (result.isSuccess()) {
                continue;
            }
            // A failed result asking for retry restarts the download, optionally from scratch, and
            // no finish callback is sent for this run.
            if (call.isRetry()) {
                if (call.isDelete()) {
                    mDestFile.delete();
                    mTempFile.delete();
                    mRecordFile.delete();
                }
                retry();
                return;
            }
            // A failed result without retry ends the chain here.
            break;
        }
        // Falls back to the original error when the final result carries none.
        mListener.onFinish(result.isSuccess(), result.getFile(), result.getError() != null ? result.getError() : error);
    }

    /**
     * 工作线程的监听
     */
    private WorkerListener workerListener = new WorkerListener() {
        @Override
        public void onUpdate(String workerId, long currentIndex, long length) {
            // The length is added to both counters: mCurrentSize drives the speed figure and
            // mHistorySize the reported progress.
            mCurrentSize.addAndGet(length);
            mHistorySize.addAndGet(length);
            mRecord.getWorkers().get(workerId).setCurrentIndex(currentIndex);
        }

        @Override
        public void onFinish(boolean success, boolean cancel, String error) {
            ForemanLog.log("Foreman-Worker onFinish, success = " + success + ", cancel = " + cancel + ", error = " + error);
            if (!success) {
                mFinishResult.set(false);
            }
            if (cancel) {
                mCancelStatus.set(true);
            }
            // Each worker calls this once, so only the call that makes the count equal
            // mWorkers.size() goes past the check below.
            long finished = mFinishThreadSize.incrementAndGet();

            if (finished != mWorkers.size()) {// 还有线程未结束
                return;
            }
            success = mFinishResult.get();
            // Joining the update thread ensures it has made its last record write and update
            // before the outcome is handled.
            mUpdateThread.cancel();// 停止提通知线程
            try {
                mUpdateThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            if (success) {
                postSuccess(false, false);
                return;
            }
            // On failure or cancel the record is saved with the latest indexes, so a retry or
            // later start() resumes instead of starting over.
            writeRecord();
            if (mCancelStatus.get()) {
                mListener.onCancel();
            } else if (mHaveRetry < mRetryTimes) {
                mHaveRetry++;
                retry();
            } else {
                postFailed("download failed ,retry times = " + mRetryTimes);
            }
        }
    };


    /**
     * 定时向外界通知
     */
    private class UpdateThread extends Thread {

        /**
         * The flag ends the loop between ticks, and interrupt() cuts a sleep short; either one
         * stops the thread.
         */
        private boolean work = true;

        public void cancel() {
            work = false;
            interrupt();
        }

        @Override
        public void run() {
            long lastSize = 0;
            long lastTime = System.currentTimeMillis();
            // The first report carries restored progress with a speed of 0, before any time has
            // passed.
            mListener.onUpdate(mHistorySize.get(), mFileLength, 0D);
            while (work) {
                long size = mCurrentSize.get();
                long currentTime = System.currentTimeMillis();
                long time = currentTime - lastTime;
                double speed = 0D;
                if (time >= 10) {// 间隔小于10ms时，不计算速度
                    // Bytes per millisecond scaled by updateRate: 300000 bytes in 1000 ms with
                    // updateRate 1000 gives 300000, meaning bytes per second.
                    speed = (size - lastSize) * 1D / time * updateRate;
                }
                // The record is saved on every tick, so at most one interval of progress is lost
                // if the process stops.
                writeRecord();
                mListener.onUpdate(mHistorySize.get(), mFileLength, speed);

                try {
                    Thread.sleep(updateRate);
                    // The baseline moves only after a full sleep, because an interrupted sleep
                    // breaks out of the loop first.
                    lastSize = size;
                    lastTime = currentTime;
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
    }

    /**
     * 将记录写入到文件中
     */
    private void writeRecord() {
        ObjectOutputStream oos = null;
        try {
            // Overwrites the record file with the whole Record each time; an I/O error is only
            // printed, and the previous contents are lost.
            oos = new ObjectOutputStream(new FileOutputStream(mRecordFile));
            oos.writeObject(mRecord);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从文件中读取记录
     */
    private Map<String, Record.Index> readRecord() {
        ObjectInputStream ois = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(mRecordFile);
            ois = new ObjectInputStream(fis);
            Record record = (Record) ois.readObject();
            // Any read or deserialization error yields null, which makes createWorkerFromRecord
            // fall back to a fresh split.
            return record == null ? null : record.getWorkers();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the object stream also closes the file stream beneath it, so the file stream
            // is closed directly only when the object stream was never built.
            if (ois != null) {
                try {
                    ois.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
