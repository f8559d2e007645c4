/*
 * Describes a page's background picture by size, file name and path. ProgramPageBean keeps one in
 * BgPicture, and the fields are plain storage with no checks.
 */
package com.dorvefen.lxyplayer.web.bean;

public class BgPictureBean {
    private long FileSize;

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        this.FileSize = fileSize;
    }

    private String BgFileName;

    public String getBgFileName() {
        return BgFileName;
    }

    public void setBgFileName(String bgFileName) {
        BgFileName = bgFileName;
    }

    public String getBgFilePath() {
        return BgFilePath;
    }

    public void setBgFilePath(String bgFilePath) {
        BgFilePath = bgFilePath;
    }

    private String BgFilePath;
}
