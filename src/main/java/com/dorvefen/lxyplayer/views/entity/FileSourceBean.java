/*
 * Holds a file's name and path as two separate Strings, stored as given; nothing here joins them
 * or checks that the file exists.
 */
package com.dorvefen.lxyplayer.views.entity;

public class FileSourceBean {

    private String FileName;
    private String FilePath;

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String FilePath) {
        this.FilePath = FilePath;
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }
}
