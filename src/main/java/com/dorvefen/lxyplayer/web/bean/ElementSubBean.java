/*
 * Describes one item in an element's play sequence by source, file name, size, duration and file
 * type. Its static helper collapses the file type into either the image code or the video code.
 */
package com.dorvefen.lxyplayer.web.bean;

/**
 * 播放序列p
 * <p>
 * 元素下的元素字节点，一个元素包含多个元素字节点，类似父子关系，用于图片表示
 */
public class ElementSubBean {
    private long FileSize;

    public long getFileSize() {
        return FileSize;
    }

    public void setFileSize(long fileSize) {
        this.FileSize = fileSize;
    }

    public String getElementSubSrc() {
        return ElementSubSrc;
    }

    public void setElementSubSrc(String ElementSubSrc) {
        this.ElementSubSrc = ElementSubSrc;
    }

    private String ElementSubSrc;

    private int ElementSubDuration;
    private String FileType;

    /**
     * Compares FileType case-insensitively against png, jpg and bmp and returns "jpg" for any of
     * them, otherwise "01". For example, "PNG" gives "jpg", while the gif code "02" also gives
     * "01". A null FileType throws NullPointerException.
     */
    public static String getFileTypeFromSub(ElementSubBean elementSub) {
        String fileType = elementSub.getFileType();
        if (fileType.equalsIgnoreCase(ElementSubBeanFileType.PNG)
                || (fileType.equalsIgnoreCase(ElementSubBeanFileType.JPG))
                || (fileType.equalsIgnoreCase(ElementSubBeanFileType.BMP))) {
            return ElementSubBeanFileType.JPG;
        } else {
            return ElementSubBeanFileType.VIDEO;
        }
    }

    public int getElementSubDuration() {
        return ElementSubDuration;
    }

    public void setElementSubDuration(int ElementSubDuration) {
        this.ElementSubDuration = ElementSubDuration;
    }

    public String getFileType() {
        return FileType;
    }

    public void setFileType(String FileType) {
        this.FileType = FileType;
    }

    private String fileName;

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
    /**
     * Codes seen in FileType; only BMP, PNG and JPG are tested by the helper above.
     */
    public interface ElementSubBeanFileType {
        /**
         * 视频 (mp4)
         */
        String VIDEO = "01";
        /**
         * gif
         */
        String IMAG = "02";
        /**
         * 照片
         */
        String BMP = "bmp";
        String PNG = "png";
        String JPG = "jpg";
    }
}
