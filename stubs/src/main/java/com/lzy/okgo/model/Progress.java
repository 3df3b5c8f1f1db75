/*
 * Replacement of OkGo's Progress for this project: how far a download has come.
 */
package com.lzy.okgo.model;

/**
 * Progress of one download.
 */
public class Progress {

    /** Bytes received so far divided by the total, 0 to 1 (0 while the total is unknown). */
    public float fraction;
    /** Bytes received so far. */
    public long currentSize;
    /** Total bytes, -1 when the server does not say. */
    public long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.fraction = totalSize > 0 ? (float) currentSize / totalSize : 0f;
    }
}
