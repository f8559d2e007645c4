/*
 * Describes the single background audio file of a program list by size, file name and path.
 * ProgramsBean holds it in its BgAudio field, and nothing here is validated or derived.
 */
package com.dorvefen.lxyplayer.web.bean;

/**
 * 音频行
 * <p>
 * 节目单下的
 */
public class BgAudioBean {
    private long FileSize;

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        this.FileSize = fileSize;
    }

    private String BgFileName;
    private String BgFilePath;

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
}
