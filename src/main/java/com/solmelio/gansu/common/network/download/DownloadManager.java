/*
 * Declares the callback through which a file download reports the bytes written so far against the
 * reply's total length.
 */
package com.solmelio.gansu.common.network.download;

public class DownloadManager {

    public static class Listeners {

        public interface ProgressCallback {
            /** Bytes so far of the total; done is true once, at the end. */
            void onProgress(long current, long total, boolean done);
        }
    }
}
