/*
 * Serializable progress snapshot of a download split among workers. It holds a map from a worker
 * key to an Index with start, end and current byte positions, plus a worker count. It only stores
 * values and does not check that the map size matches workerSize.
 */
package com.ixnevik.master.sdk.egdown;

import java.io.Serializable;
import java.util.Map;

public class Record implements Serializable {
    /**
     * Deserializing a stored Record fails if this value differs from the one it was written with,
     * so a change makes saved records unreadable.
     */
    private static final long serialVersionUID = 2;
    private Map<String, Index> workers;
    private int workerSize;

    public static class Index implements Serializable {
        private static final long serialVersionUID = 2;
        private long startIndex;
        private long endIndex;
        private long currentIndex;

        public long getStartIndex() {
            return startIndex;
        }

        public void setStartIndex(long startIndex) {
            this.startIndex = startIndex;
        }

        public long getEndIndex() {
            return endIndex;
        }

        public void setEndIndex(long endIndex) {
            this.endIndex = endIndex;
        }

        public long getCurrentIndex() {
            return currentIndex;
        }

        public void setCurrentIndex(long currentIndex) {
            this.currentIndex = currentIndex;
        }

    }

    public int getWorkerSize() {
        return workerSize;
    }

    public void setWorkerSize(int workerSize) {
        this.workerSize = workerSize;
    }

    public Map<String, Index> getWorkers() {
        return workers;
    }


    public void setWorkers(Map<String, Index> workers) {
        this.workers = workers;
    }


}
