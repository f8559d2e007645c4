/*
 * Listener for the stages of a copy (start with a total size, progress, error, finish), each
 * paired with a STATU code from 1001 to 1004.
 */
package com.dorvefen.lxyplayer.inteface;

public interface CopyFileCallback {
    int STATU_START = 1001;
    int STATU_PRGRESSING = 1002;
    int STATU_ERRROR = 1003;
    int STATU_FINISH = 1004;

    void onStart(long size);

    void onProgress(long progress);

    void onError(Exception e, String err);

    void onFinish();
}
