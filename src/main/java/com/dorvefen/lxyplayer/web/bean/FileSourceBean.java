/*
 * Describes one file in an element's FileSource list by name, path, size, video duration and
 * index. All fields are plain storage filled from same-named child elements, and nothing here
 * reorders entries by index.
 */
package com.dorvefen.lxyplayer.web.bean;

public class FileSourceBean {
    private long FileSize;

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        this.FileSize = fileSize;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    private int videoDuration;

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String fileName) {
        FileName = fileName;
    }

    private String FileName;

    public String getFilePath() {
        return FilePath;
    }

    public void setFilePath(String filePath) {
        FilePath = filePath;
    }

    private String FilePath;
    private int index;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

}
