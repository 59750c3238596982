/*
 * Downloads one URL into a destination file by splitting it into byte ranges that Worker threads
 * fetch in parallel, with resume support. start resets the counters and runs dispatch on a new
 * thread. dispatch either resumes ranges from a serialized record file or asks the server for the
 * size, preallocates a temp file, and starts one thread per range plus an UpdateThread. Workers
 * report bytes through workerListener, which updates the shared atomic counters and the record;
 * UpdateThread periodically saves the record and reports progress. When the last worker finishes,
 * the temp file is renamed, or the record is saved and the download is retried, cancelled or
 * failed.
 */
package com.ixnevik.master.sdk.egdown;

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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class Foreman {

    private String url;
    private String filePath;

    /**
     * The default cap is three workers per processor plus one, e.g. 13 on a 4-core device.
     */
    private int mMaxWorkerSize = Runtime.getRuntime().availableProcessors() * 3 + 1;
    /**
     * Preferred range size is 2 MiB (2097152 bytes); ranges grow when the file would need more
     * than mMaxWorkerSize of them.
     */
    private long mWorkerLength = 2048 * 1024;

    /**
     * Serializable map from worker id to start, current and end byte indexes. It is written to the
     * .egrecord file and read back to resume.
     */
    private Record mRecord;
    private List<Worker> mWorkers;

    private File mDestFile;
    private File mTempFile;
    private File mRecordFile;

    /**
     * mCurrentSize counts only bytes fetched in this run and drives the speed estimate.
     * mHistorySize also includes bytes saved before a resume and drives progress.
     */
    private AtomicLong mCurrentSize;
    private AtomicLong mHistorySize;
    private long mFileLength = 0;
    /**
     * Counts workers that have reported onFinish; the one that brings it to mWorkers.size()
     * performs completion.
     */
    private AtomicLong mFinishThreadSize;
    private AtomicBoolean mFinishResult;
    private AtomicBoolean mCancelStatus;

    private Foreman.UpdateThread mUpdateThread;

    /**
     * Milliseconds between progress callbacks and record saves; it is also the time unit of the
     * reported speed.
     */
    private long updateRate = 1000;

    /**
     * mRetryTimes bounds automatic restarts after a failure that was not a cancel. mHaveRetry
     * counts those restarts and is reset only by deleteAndRestart, not by start.
     */
    private int mRetryTimes = 3;
    private int mHaveRetry = 0;

    private int status = Foreman.Status.WAITING;

    /**
     * Receives events after mListener has updated status; the no-op default keeps it non-null.
     */
    private ForemanListener targetListener = new ForemanDefaultListener();


    public Foreman(String url, String destFilePath) {
        this.url = url;
        this.filePath = destFilePath;
    }

    /**
     * Runs on every start so each attempt begins with fresh collections and counters. Progress
     * already on disk is restored later from the record file, not from these fields.
     */
    private void init() {
        mRecord = new Record();
        mRecord.setWorkers(Collections.synchronizedMap(new HashMap<>(6)));
        mWorkers = Collections.synchronizedList(new ArrayList<>(6));
        mFileLength = 0;
        mCurrentSize = new AtomicLong(0L);
        mHistorySize = new AtomicLong(0L);
        mFinishThreadSize = new AtomicLong(0L);
        mFinishResult = new AtomicBoolean(true);
        mCancelStatus = new AtomicBoolean(false);
    }

    /**
     * Clamps the value to 500–3000 ms: 200 becomes 500 and 5000 becomes 3000.
     */
    public void setUpdateRate(long updateRate) {
        if (updateRate < 500) {
            updateRate = 500;
        }
        if (updateRate > 3000) {
            updateRate = 3000;
        }
        this.updateRate = updateRate;
    }

    public void setRetryTimes(int num) {
        this.mRetryTimes = num;
    }

    public void setMaxWorkerSize(int num) {
        this.mMaxWorkerSize = num;
    }

    public void setWorkerLength(long workerLength) {
        this.mWorkerLength = workerLength;
    }

    public void setListener(ForemanListener listener) {
        if (listener != null) {
            this.targetListener = listener;
        }
    }

    public boolean isCancel() {
        return status == Foreman.Status.CANCELING || status == Foreman.Status.CANCEL;
    }

    public boolean isFinish() {
        return status == Foreman.Status.SUCCESS || status == Foreman.Status.FAILED;
    }

    /**
     * The three File fields are assigned only in dispatch, so call this only after a start has
     * reached dispatch. Deleting the record forces a fresh server request instead of a resume.
     */
    public void deleteAndRestart() {
        mDestFile.delete();
        mTempFile.delete();
        mRecordFile.delete();
        mHaveRetry = 0;
        start();
    }

    /**
     * Keeps the record file, so the next dispatch resumes the unfinished ranges.
     */
    private void retry() {
        start();
    }

    /**
     * init runs on the caller's thread before the dispatch thread starts, so the counters are
     * fresh when workers begin reporting.
     */
    public void start() {
        status = Foreman.Status.DOWNING;
        init();
        new Thread() {
            public void run() {
                dispatch();
            }
        }.start();
    }

    /**
     * Only marks CANCELING and stops the threads. CANCEL is set later, when the last worker
     * reports a cancelled finish and mListener.onCancel runs.
     */
    public void cancel() {
        if (status == Foreman.Status.CANCEL) {
            return;
        }

        status = Foreman.Status.CANCELING;

        if (mUpdateThread != null) {
            mUpdateThread.cancel();
        }

        Iterator<Worker> iterator = this.mWorkers.iterator();

        while (iterator.hasNext()) {
            Worker worker = iterator.next();
            worker.stop();
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * Every Foreman event passes through this listener, which sets status before forwarding to
     * targetListener.
     */
    private ForemanListener mListener = new ForemanListener() {
        @Override
        public void onUpdate(long currentSize, long totalSize, double speed) {
            status = Foreman.Status.DOWNING;
            targetListener.onUpdate(currentSize, totalSize, speed);
        }

        @Override
        public void onFinish(boolean success, File file, String error) {
            status = success ? Foreman.Status.SUCCESS : Foreman.Status.FAILED;
            targetListener.onFinish(success, file, error);
        }

        @Override
        public void onCancel() {
            status = Foreman.Status.CANCEL;
            targetListener.onCancel();
        }

        @Override
        public void onMessage(String msg) {
            targetListener.onMessage(msg);
        }
    };

    private void dispatch() {

        mDestFile = new File(this.filePath);
        mTempFile = new File(mDestFile.getAbsolutePath() + ".egtemp");
        mRecordFile = new File(mDestFile.getAbsolutePath() + ".egrecord");

        // An existing destination file is taken as a finished download, and any leftover temp and
        // record files are removed.
        if (this.mDestFile.exists()) {
            LogUtils.log("已经存在文件，认为下载成功");
            mTempFile.delete();
            mRecordFile.delete();
            this.mListener.onFinish(true, this.mDestFile, "success");
            return;
        }

        File folder = this.mDestFile.getParentFile();
        // A resume needs both the temp data and the record. If either is missing, both are deleted
        // and the download starts from the server.
        if (!mTempFile.exists() || !mRecordFile.exists()) {
            mTempFile.delete();
            mRecordFile.delete();
        }
        boolean hasRecord;
        if (folder != null && !folder.exists()) {
            LogUtils.log("folder=" + folder.getAbsolutePath());
            if (!folder.mkdirs()) {
                LogUtils.log("failed to create folder");
                this.postFailed("failed to create folder");
                return;
            }
        }

        hasRecord = this.createWorkerFromRecord();
        boolean success;
        // A valid record with no unfinished ranges means the temp file is complete and only needs
        // renaming.
        if (hasRecord && this.mWorkers.size() == 0) {
            this.postSuccess();
        } else {
            success = hasRecord;
            if (!hasRecord) {
                success = this.createWorkerFromServer();
            }

            // createWorkerFromServer has already reported the failure through postFailed.
            if (!success) {
                LogUtils.log("!createWorker");
                return;
            }
            // An empty file needs no worker: the empty temp file is the result.
            if (this.mWorkers.size() == 0) {
                this.postSuccess();
                return;
            }

            // A cancel that arrived while the ranges were being planned ends the run here, before
            // any thread starts.
            if (isCancel()) {
                this.mListener.onCancel();
                return;
            }

            if (this.mUpdateThread != null) {
                this.mUpdateThread.cancel();
            }

            // The progress thread starts before the workers, so its first report and record save
            // cover the initial state.
            this.mUpdateThread = new Foreman.UpdateThread();
            this.mUpdateThread.start();
            Iterator<Worker> iterator = this.mWorkers.iterator();

            while (iterator.hasNext()) {
                Worker worker = iterator.next();
                Thread thread = new Thread(worker);
                thread.start();
            }
        }

    }


    /**
     * Returns true when the record is usable; mWorkers then holds only the ranges that are still
     * short of their end. E.g. start 0, end 2097151 and current 1000000 add 1000000 to
     * mHistorySize and 2097152 to mFileLength, and create a worker that resumes at byte 1000000.
     */
    private boolean createWorkerFromRecord() {
        if (!this.mRecordFile.exists()) {
            return false;
        } else {
            Map<String, Record.Index> record = this.readRecord();
            if (record != null && record.size() != 0) {
                this.mRecord.setWorkers(Collections.synchronizedMap(record));
                Iterator<String> iterator = record.keySet().iterator();

                while (iterator.hasNext()) {
                    String indexKey = iterator.next();
                    Record.Index index = record.get(indexKey);
                    // An end index of 0 marks the record as unusable. All state gathered so far is
                    // cleared so that dispatch falls back to the server.
                    if (index.getEndIndex() == 0L) {
                        this.mWorkers.clear();
                        this.mHistorySize.set(0L);
                        this.mRecord.getWorkers().clear();
                        return false;
                    }

                    // Clamped so that a current index past the end does not overcount progress.
                    long currentIndex = Math.min(index.getCurrentIndex(), index.getEndIndex());
                    this.mHistorySize.addAndGet(currentIndex - index.getStartIndex());
                    this.mFileLength += index.getEndIndex() - index.getStartIndex() + 1L;
                    if (index.getCurrentIndex() < index.getEndIndex()) {
                        Worker worker = new Worker(indexKey);
                        worker.setUrl(this.url);
                        worker.setFilePath(this.mTempFile.getAbsolutePath());
                        worker.setIndex(index.getCurrentIndex(), index.getEndIndex());
                        worker.setListener(this.workerListener);
                        this.mWorkers.add(worker);
                    }
                }

                return true;
            } else {
                return false;
            }
        }
    }


    /**
     * Worker "0" is used only to query the size. With the 2 MiB default, a 10485760-byte file
     * gives 5 ranges. A 104857600-byte file would need 50, which is over a cap of 13, so length1
     * becomes 104857600/13 = 8065969. The last range then runs from 96791628 to 104857599 and
     * takes the 3 leftover bytes.
     */
    private boolean createWorkerFromServer() {
        long size;
        Worker worker;
        worker = new Worker("0");
        worker.setUrl(this.url);

        long length1;
        try {
            length1 = worker.getFileSizeFromServer();
        } catch (IOException e) {
            e.printStackTrace();
            this.postFailed("failed to connect to server");
            return false;
        }

        // A negative size means the server did not report a length.
        if (length1 < 0L) {
            this.postFailed("no response from server");
            return false;
        } else {
            RandomAccessFile accessFile = null;

            try {
                this.mFileLength = length1;
                accessFile = new RandomAccessFile(this.mTempFile, "rw");
                // Preallocates the full length so each worker can write its range at its own
                // offset.
                accessFile.setLength(length1);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                this.postFailed("file not found");
                return false;
            } catch (IOException e) {
                this.postFailed("failed to create file");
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

            double count = this.mFileLength;
            double length = this.mWorkerLength;
            size = (long) (Math.ceil(count / length));
            length1 = this.mWorkerLength;
            if (size > this.mMaxWorkerSize) {
                size = this.mMaxWorkerSize;
                length1 = this.mFileLength / size;
            }

            for (int i = 0; i < size; ++i) {
                // i is promoted to long when multiplied by length1, so offsets past 2 GiB do not
                // overflow int.
                long startIndex = i * length1;
                long endIndex = (i + 1) * length1 - 1L;
                // The last range ends at the file's final byte, which absorbs the remainder left
                // by the integer division.
                if (i == size - 1L) {
                    endIndex = this.mFileLength - 1L;
                }

                worker = new Worker("t" + i);
                worker.setUrl(this.url);
                worker.setFilePath(this.mTempFile.getAbsolutePath());
                worker.setIndex(startIndex, endIndex);
                worker.setListener(this.workerListener);
                this.mWorkers.add(worker);
                Record.Index index = new Record.Index();
                index.setStartIndex(startIndex);
                index.setEndIndex(endIndex);
                index.setCurrentIndex(startIndex);
                // The worker id is the key that workerListener.onUpdate uses to store this range's
                // current index.
                this.mRecord.getWorkers().put(worker.getWorkerId(), index);
            }

            return true;
        }
    }

    /**
     * The record is deleted after the rename, so a later dispatch finds only the destination and
     * reports success.
     */
    private void postSuccess() {
        if (this.mDestFile.exists()) {
            this.mDestFile.delete();
        }

        this.mTempFile.renameTo(this.mDestFile);
        this.mRecordFile.delete();
        this.mListener.onFinish(true, this.mDestFile, "success");
    }

    private void postFailed(String msg) {
        this.mListener.onFinish(false, null, msg);
    }

    /**
     * Serializes the whole record and replaces the file. Errors are only printed, so a failed save
     * loses only the resume progress made since the previous save.
     */
    private void writeRecord() {
        ObjectOutputStream out = null;

        try {
            out = new ObjectOutputStream(new FileOutputStream(this.mRecordFile));
            out.writeObject(this.mRecord);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Any read or class error returns null, which createWorkerFromRecord treats as no record.
     */
    private Map<String, Record.Index> readRecord() {
        ObjectInputStream input = null;
        FileInputStream fileInput = null;

        Map<String, Record.Index> record;
        try {
            fileInput = new FileInputStream(this.mRecordFile);
            input = new ObjectInputStream(fileInput);
            Record r = (Record) input.readObject();
            if (r == null) {
                return null;
            }

            record = r.getWorkers();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing the ObjectInputStream also closes the FileInputStream beneath it, so
            // fileInput is closed directly only when the object stream was never built.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (fileInput != null) {
                try {
                    fileInput.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

        return record;
    }

    private WorkerListener workerListener = new WorkerListener() {

        // Called from worker threads; the atomics and the synchronized record map keep concurrent
        // updates consistent.
        @Override
        public void onUpdate(String workerId, long currentIndex, long updateSize) {
            mCurrentSize.addAndGet(updateSize);
            mHistorySize.addAndGet(updateSize);
            mRecord.getWorkers().get(workerId).setCurrentIndex(currentIndex);
        }

        @Override
        public void onFinish(boolean success, boolean isCancel, String error) {
            System.out.println("工作线程下载结果 = " + success + ", error = " + error);

            if (!success) {
                mFinishResult.set(false);
            }

            if (isCancel) {
                mCancelStatus.set(true);
            }

            // Only the last worker to finish continues; earlier ones only record their outcome in
            // the flags.
            if (mFinishThreadSize.incrementAndGet() != mWorkers.size()) {
                return;
            }

            boolean result = mFinishResult.get();

            // The update thread is stopped and joined first, so its writeRecord cannot race with
            // the save below.
            mUpdateThread.cancel();
            try {
                mUpdateThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }

            if (!result) {
                // 下载失败
                writeRecord();
                if (mCancelStatus.get()) {
                    // 由用户主动取消
                    mListener.onCancel();
                } else {
                    // 非用户取消的下载失败
                    if (mHaveRetry < mRetryTimes) {
                        // With the default of 3, a download gets up to four attempts before
                        // postFailed is called.
                        mHaveRetry++;
                        retry();
                    } else {
                        postFailed("download failed after " + mRetryTimes + " retry times");
                    }
                }
                return;
            }

            // 文件下载成功
            postSuccess();
        }
    };

    /**
     * Runs until cancel. Each tick computes the speed from the bytes fetched since the previous
     * tick, saves the record and reports progress.
     */
    private class UpdateThread extends Thread {
        private boolean work = true;

        public void cancel() {
            this.work = false;
            this.interrupt();
        }

        public void run() {
            long startTime = System.currentTimeMillis();
            long lastCount = 0L;
            // An initial report with zero speed shows resumed progress straight away.
            mListener.onUpdate(mHistorySize.get(), mFileLength, 0.0);

            while (this.work) {
                long count = mCurrentSize.get();
                long thisTime = System.currentTimeMillis();
                double countInterval = count - lastCount;
                double timeInterval = thisTime - startTime;
                double speed;
                if (timeInterval < 10.0) {
                    speed = 0.0;
                } else {
                    // Speed is bytes per updateRate milliseconds: 500000 bytes in 1000 ms at a
                    // rate of 1000 gives 500000. When under 10 ms have elapsed, 0 is reported
                    // instead of dividing by a tiny interval.
                    speed = countInterval / timeInterval * updateRate;
                }

                writeRecord();
                mListener.onUpdate(mHistorySize.get(), mFileLength, speed);

                try {
                    // cancel interrupts this sleep, which ends the loop at once.
                    Thread.sleep(updateRate);
                } catch (InterruptedException e) {
                    break;
                }

                lastCount = count;
                startTime = thisTime;
            }

        }
    }

    /**
     * Integer codes stored in status; WAITING is the initial value.
     */
    public interface Status {
        int WAITING = 0;
        int DOWNING = 1;
        int CANCELING = 2;
        int CANCEL = 3;
        int CHECKING = 4;
        int SUCCESS = 5;
        int FAILED = 6;
    }
}
