/*
 * Zips a file or folder into a single archive and reports the outcome through a callback.
 * ZipFolder stores the callback in a field and opens the output stream. It then starts the
 * recursive ZipFiles from the source's parent path and name. At the end it finishes the archive
 * and calls onSuccess with the output path, or calls onError on any failure. The field must be set
 * before ZipFiles runs, since ZipFiles also reports errors through it.
 */
package com.dorvefen.lxyplayer.tools;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 功能：压缩文件以及文件夹的工具类
 */

public class ZipTools {
    /**
     * Replaced on each ZipFolder call; ZipFiles reads it to report errors during recursion.
     */
    ZipCallback callback;

    public void ZipFolder(String srcFileString, String outZipFileString, final ZipCallback callback) {
        // 创建Zip包
        this.callback = callback;
        try {
            ZipOutputStream outZip = new ZipOutputStream(new FileOutputStream(outZipFileString));
            // 打开要压缩的文件
            File file = new File(srcFileString);
            // 压缩
            Log.d("ender", "---->" + file.getParent() + "===" + file.getAbsolutePath());
            try {
                // Example: zipping /sdcard/a passes "/sdcard/" and "a"; the file /sdcard/a/b.txt
                // is reached as "a/b.txt" and stored as entry "b.txt".
                ZipFiles(file.getParent() + File.separator, file.getName(), outZip);
            } catch (Exception e) {
                Log.e("ender", "Exception:" + e.getMessage());
                e.printStackTrace();
                // The archive is incomplete: the stream is closed and only onError is reported.
                callback.onError();
                outZip.close();
                return;
            }
            // 完成和关闭
            outZip.finish();
            // finish writes the archive's central directory; without it the zip would be
            // unreadable.
            outZip.close();
            callback.onSuccess(outZipFileString);
        } catch (FileNotFoundException e) {
            Log.e("ender", "Exception:" + e.getMessage());
            e.printStackTrace();
            callback.onError();
        } catch (IOException e) {
            Log.e("ender", "Exception:" + e.getMessage());
            e.printStackTrace();
            callback.onError();
        }
    }

    /**
     * 压缩文件和文件夹
     */
    private void ZipFiles(String folderString, String fileString, ZipOutputStream zipOutputSteam) throws Exception {
        Log.d("ender", "folderString:" + folderString + "\nfileString:" + fileString + "\n" + "==========================");
        if (zipOutputSteam == null) {
            callback.onError();
            return;
        }
        File file = new File(folderString + fileString);
        // A single source file has no '/' in its name, so indexOf gives -1 and substring(0) keeps
        // the full name, e.g. "x.txt".
        if (file.isFile()) {
            // The entry is named by fileString, the path below folderString, less the zipped
            // folder's own name: its files sit at the top of the archive, its subfolders' below.
            ZipEntry zipEntry = new ZipEntry(fileString.substring(fileString.indexOf('/') + 1));
            FileInputStream inputStream = new FileInputStream(file);
            zipOutputSteam.putNextEntry(zipEntry);

            int len;
            byte[] buffer = new byte[4096];
            // 读取的文件大小，使用available函数
            int limitation = inputStream.available();
            Log.d("ender", "available:" + limitation);
            // 当前读取的文件大小
            long current_limitation = 0;
            // Copying ends at end of stream or once the count reaches available(); for a
            // 10000-byte file, reads of 4096, 4096 and 1808 reach 10000 and the next read returns
            // -1.
            while ((len = inputStream.read(buffer)) != -1 && (current_limitation < limitation)) {
                zipOutputSteam.write(buffer, 0, len);
                current_limitation += len;
            }
            inputStream.close();

            zipOutputSteam.closeEntry();

        } else {
            // For a path that does not exist, list() returns null and the length check throws,
            // which ZipFolder's catch reports as onError.
            String fileList[] = file.list();
            // 没有子文件时写入空目录
            if (fileList.length <= 0) {
                // The trailing separator marks the entry as a directory, so an empty folder still
                // appears in the archive.
                ZipEntry zipEntry = new ZipEntry(fileString.substring(fileString.indexOf('/') + 1) + File.separator);
                zipOutputSteam.putNextEntry(zipEntry);
                zipOutputSteam.closeEntry();
            }
            // 压缩子文件
            for (int i = 0; i < fileList.length; i++) {
                // folderString stays fixed while fileString grows, e.g. "a/sub" then
                // "a/sub/c.txt", keeping entry names relative to the zipped folder.
                ZipFiles(folderString, fileString + "/" + fileList[i], zipOutputSteam);
            }
        }
    }

    /**
     * 压缩回调
     */
    public interface ZipCallback {
        /**
         * Receives the output path exactly as it was passed to ZipFolder.
         */
        void onSuccess(String path);

        void onError();
    }

}
