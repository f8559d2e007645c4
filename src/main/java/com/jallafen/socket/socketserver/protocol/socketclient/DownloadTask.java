/*
 * Per-file download state: the open output stream, local path, remote filename and bytes written
 * so far.
 */
package com.jallafen.socket.socketserver.protocol.socketclient;

import java.io.FileOutputStream;

public class DownloadTask {
    private byte flag;
    public FileOutputStream outputStream;
    public String path;
    public String url;
    int writCount;



    public byte getFlag() {
        return flag;
    }

    public void setFlag(byte flag) {
        this.flag = flag;
    }


}
