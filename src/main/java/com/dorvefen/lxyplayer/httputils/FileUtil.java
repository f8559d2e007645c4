/*
 * Hashes a file's contents with MD5 by streaming it in 8 KB chunks, so large files are never held
 * in memory. It also creates directories under the external storage root. md5 is static and needs
 * no setup, while createDir is an instance method.
 */
package com.dorvefen.lxyplayer.httputils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class FileUtil {

    /**
     * 文件的 MD5，32 位小写十六进制；读取失败返回 null。
     */
    public static String md5(File file) {
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking turns each signed byte into 0..255 so it prints as exactly two hex
                // digits, e.g. -1 becomes ff; 16 digest bytes give 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 在外部存储根目录下创建目录 dirName (已存在则直接返回)。
     */
    public File createDir(String dirName) {
        File dir = new File(Environment.getExternalStorageDirectory(), dirName);
        if (!dir.exists()) {
            // The result of mkdirs is not checked, so the returned File may not exist.
            dir.mkdirs();
        }
        return dir;
    }
}
