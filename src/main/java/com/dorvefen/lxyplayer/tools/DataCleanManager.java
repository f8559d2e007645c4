/*
 * Empties one directory by passing its path to utilcode's FileUtils.deleteFilesInDir.
 */
package com.dorvefen.lxyplayer.tools;

import com.blankj.utilcode.util.FileUtils;

/**
 * 缓存清理
 */
public class DataCleanManager {

    /**
     * 删除指定目录下的文件（只删文件，不删子目录），如 Glide 的磁盘缓存目录
     */
    public static void cleanCustomCache(String filePath) {
        FileUtils.deleteFilesInDir(filePath);
    }
}
