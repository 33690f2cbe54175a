/*
 * Holds the figures the storage usage screen shows, filled from several scans. The constructor
 * reads capacity and free space once, and setters add the category totals and labels. getChartData
 * stays null until the labels are set, then returns the six sizes as arcs. getChartTotal supplies
 * capacity as the whole, so ChartView's middle text shows the categories against the full storage.
 */
package org.garralia;

import app.document.root.PathRef;
import base.app.core.App;

/**
 * The storage usage figures: the primary storage's total and free bytes, the used percentage, the
 * byte totals of the six categories and their percentage labels.
 */
public class DetailsModel {
    private long totalSize;
    private long freeSize;
    private long fileCount;
    private long folderCount;
    private long lastModified;
    private int usedPercent;
    private long imagesSize;
    private long audioSize;
    private long videosSize;
    private long documentsSize;
    private long apksSize;
    private long otherSize;
    private String[] percentLabels;

    /** Starts from the primary storage's capacity and free space, read now. */
    public DetailsModel() {
        // Read only here, so later changes to free space show up only in a new model. With no
        // primary path, both stay 0.
        PathRef root = App.getStorage(App.getInstance()).getPrimaryPath();
        if (root != null) {
            totalSize = root.totalBytes;
            freeSize = root.freeBytes;
        }
    }

    public long getTotalSize() { return totalSize; }
    public long getFreeSize() { return freeSize; }
    /**
     * For example, 64 GB total and 20 GB free gives 44 GB used.
     */
    public long getUsedSize() { return totalSize - freeSize; }
    public long getFileCount() { return fileCount; }
    public long getFolderCount() { return folderCount; }
    public long getLastModified() { return lastModified; }

    public void setUsedPercent(int usedPercent) { this.usedPercent = usedPercent; }

    public long getImagesSize() { return imagesSize; }
    public void setImagesSize(long size) { imagesSize = size; }
    public long getAudioSize() { return audioSize; }
    public void setAudioSize(long size) { audioSize = size; }
    public long getVideosSize() { return videosSize; }
    public void setVideosSize(long size) { videosSize = size; }
    public long getDocumentsSize() { return documentsSize; }
    public void setDocumentsSize(long size) { documentsSize = size; }
    public long getApksSize() { return apksSize; }
    public void setApksSize(long size) { apksSize = size; }
    public long getOtherSize() { return otherSize; }
    public void setOtherSize(long size) { otherSize = size; }

    public void setPercentLabels(String[] labels) { percentLabels = labels; }

    /**
     * The six category sizes in label order, once the labels are set (every scan has reported and
     * "other" is known); null before.
     */
    public long[] getChartData() {
        if (percentLabels == null) {
            return null;
        }
        // The order must match the labels and the chart's colours, since ChartView pairs them by
        // index.
        return new long[] {imagesSize, audioSize, videosSize, documentsSize, apksSize, otherSize};
    }

    /** The chart's whole: the storage's capacity, so the slices leave the free space open. */
    public long getChartTotal() {
        // With categories summing to 40 of 100 GB, the middle shows 40% and 60% of the ring stays
        // faint.
        return totalSize;
    }
}
