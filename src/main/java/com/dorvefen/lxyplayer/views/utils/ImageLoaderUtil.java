/*
 * Static image helpers: loading a URL into an ImageView through Glide, saving a Bitmap as a JPEG
 * file, and reading a whole file into memory. The methods share no state and may be called in any
 * order.
 */
package com.dorvefen.lxyplayer.views.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.support.annotation.DrawableRes;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageLoaderUtil {

    /**
     * Glide fetches the URL asynchronously and fills the view when the image is ready, tying the
     * request to the view's own context.
     */
    public static void loadImg(ImageView into, String url, @DrawableRes int id){
        Glide.with(into.getContext())
                .load(url)
                .into(into);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 under DCIM/Camera and returns the absolute path,
     * or null when the file cannot be opened or written. An existing file with the same name is
     * overwritten.
     */
    public static String saveFile(Bitmap bm, String picName) {
        String dirStr = Environment.getExternalStorageDirectory().toString();
        File cameraDir = new File(dirStr + "/DCIM/Camera/");
        // mkdirs creates DCIM too when it is missing.
        if (!cameraDir.exists()) {
            cameraDir.mkdirs();
        }
        File myCaptureFile = new File(dirStr + "/DCIM/Camera/" + picName);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        // Output goes through the buffered stream, so the data is not certain to reach the file
        // until the flush and close below.
        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);

        try {
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return myCaptureFile.getAbsolutePath();
    }

    /**
     * Reads the file in 1000-byte chunks into a growing buffer and returns all its bytes; a
     * 2,500-byte file takes reads of 1000, 1000 and 500 before read returns -1. Returns null on
     * any IOException, including a missing file.
     */
    public static byte[] getBytes(File file) {
        byte[] buffer = null;
        try {
            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1000);
            byte[] b = new byte[1000];
            int n;
            while ((n = fis.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            fis.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("e", "IOException");
        }
        return buffer;
    }
}
