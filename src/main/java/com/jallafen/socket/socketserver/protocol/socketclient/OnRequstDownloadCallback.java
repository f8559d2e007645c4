/*
 * Receives download progress and outcome events raised by ClientMessageHandle as chunks and
 * replies arrive.
 */
package com.jallafen.socket.socketserver.protocol.socketclient;

public interface OnRequstDownloadCallback {
    void onStart();
    void onDownloading(String url,String path,int writCount);
    void onSuccess();
    void onError(int resultCode);
    void onSuccessTask(String url,String path);
}
