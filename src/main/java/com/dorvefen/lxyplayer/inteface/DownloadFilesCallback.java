/*
 * Adds per-file start, progress and completion events to the copy listener. Its STATU constants
 * hide the inherited ones, so DownloadFilesCallback.STATU_START is 1010 while
 * CopyFileCallback.STATU_START stays 1001.
 */
package com.dorvefen.lxyplayer.inteface;

public interface DownloadFilesCallback extends CopyFileCallback {
    int STATU_START = 1010;
    int STATU_PRGRESSING = 1011;
    int STATU_ERRROR = 1012;
    int STATU_FINISH = 1013;
    int STATU_SINGLE_START = STATU_FINISH;
    int STATU_SINGLE_PRGRESSING = STATU_FINISH;
    int STATU_SINGLE_COMPLETE = STATU_FINISH;

    void onSingleFileStart(String fileName, long size);

    void onSingleFileProgress(String fileName, long progress);

    void onSingleFileComplete(String fileName);

    @Override
    void onFinish();
}
