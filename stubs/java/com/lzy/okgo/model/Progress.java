/*
 * Stand-in for OkGo's transfer progress (OkGo is not served): a snapshot of an upload or
 * download; fraction runs from 0 to 1, speed is in bytes per second.
 */
package com.lzy.okgo.model;

public class Progress {

    public String fileName;
    public String filePath;
    public float fraction;
    public long currentSize;
    public long totalSize;
    public long speed;

    /** A snapshot after {@code current} of {@code total} bytes (total -1 when unknown). */
    public Progress(long current, long total, long speed, String fileName, String filePath) {
        this.currentSize = current;
        this.totalSize = total;
        this.speed = speed;
        this.fileName = fileName;
        this.filePath = filePath;
        this.fraction = total > 0 ? Math.min(1f, (float) current / total) : 0f;
    }

    @Override
    public String toString() {
        return "Progress{fraction=" + fraction + ", currentSize=" + currentSize + ", totalSize=" + totalSize
                + ", speed=" + speed + ", fileName=" + fileName + ", filePath=" + filePath + "}";
    }
}
