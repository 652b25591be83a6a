package com.bellevel.tu.download.listener;

import java.io.File;

/**
 * Callbacks for one download: start, progress, the finished file with its path, or an error.
 */
public interface DownloadListener {
    void onStart();
    void onProgress(int progress);
    void onDownloadComplete(String path,File file);
    void onError(String error);
}
