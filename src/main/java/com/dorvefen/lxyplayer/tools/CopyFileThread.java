/*
 * Copies a directory tree on a background thread and reports each step to a CopyFileCallback. The
 * constructor measures the total source size with FileTools so that onStart can announce it. run
 * then checks the source and walks it recursively through copyProgrameFile, which streams each
 * file in 4 KB chunks via CopySdcardFile. currentSize is one running byte count across all files,
 * so progress keeps growing over the whole copy. The public isStoping flag gates the chunk loop:
 * run clears it at the start and sets it again after onFinish.
 */
package com.dorvefen.lxyplayer.tools;

import android.util.Log;

import com.dorvefen.lxyplayer.inteface.CopyFileCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class CopyFileThread extends Thread {
    private String srcPath;//src
    private String path;
    private long allSize;
    private long currentSize = 0;
    private CopyFileCallback copyFileCallback;
    /**
     * True while no copy is running; setting it to true from outside makes CopySdcardFile stop
     * reading before its next chunk.
     */
    public boolean isStoping;

    /**
     * Leaves copyFileCallback unset, while run and both copy methods call it without a null check.
     */
    public CopyFileThread(String srcPath,String path) {
        this.srcPath=srcPath;
        this.path=path;
        init();
    }
    public CopyFileThread(String srcPath, String path, CopyFileCallback copyFileCallback) {
        this.srcPath = srcPath;
        this.path = path;
        this.copyFileCallback = copyFileCallback;
        init();

    }
    public long  getAllSize(){
        return allSize;
    }
    public long getCurrentSize(){
        return currentSize;
    }
    private void init() {
        Log.e("paths》》", ">>>>>>" + srcPath);
        // The size is measured once here, so onStart reports the source as it was when the thread
        // was built.
        allSize = FileTools.getAutoFileOrFilesSizeAtLong(srcPath);
        currentSize=0;
        isStoping = true;

    }


    @Override
    public void run() {
        isStoping = false;
        copyFileCallback.onStart(allSize);
        File root = new File(srcPath);
        if (!root.exists()) {//source file dir does not exist
            copyFileCallback.onError(new Exception("No source file or dictionary"), srcPath);
            return ;
        }
        // A negative result means onError was already sent, so onFinish is skipped.
        if (copyProgrameFile(srcPath, path) < 0) {
            return ;
        }
        copyFileCallback.onFinish();
        isStoping = true;

    }
    /**
     * Mirrors srcDir into destDir, which must end with a separator because child names are
     * appended to it directly; e.g. srcDir "/a/" holding x/y.txt yields "/b/x/y.txt" for destDir
     * "/b/". Returns -1 when the source is missing or a file at this level fails to copy, and 0
     * otherwise. An empty or unlistable directory also returns 0, before the destination is
     * created.
     */
    public  int copyProgrameFile(String srcDir,String destDir) {
        File root = new File(srcDir);
        if (!root.exists()) {//source file dir does not exist

            copyFileCallback.onError(new Exception("No source file or dictionary"), srcDir);
            return -1;
        }


        File[] files = root.listFiles();
        if(files==null){
            return 0;
        }
        if ( files.length==0) {
            //目录此空,注意此处判定为空真正的方法
            return 0;
        }
        Log.e("tianyas", ">>>>>>root.listFiles().length>>>>>>>>>>>" + root.listFiles().length);

        File file = new File(destDir);

        if (!file.exists()) {

            file.mkdirs();
        }

        for (int i = 0; i < files.length; i++) {

            if (files[i].isDirectory()) {
                copyProgrameFile(files[i].getPath() + "/",
                        destDir + files[i].getName() + "/");
            } else {
                if(CopySdcardFile(files[i].getPath(),
                        destDir + files[i].getName())<0){
                    return -1;
                }
            }
        }
        return 0;
    }


    public  int CopySdcardFile(String fromFile,String toFile) {

        try {

            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            byte bt[] = new byte[4 * 1024];
            int c;
            // Progress is reported before the first chunk; e.g. files of 6000 and 2000 bytes give
            // 0, 4096, 6000, then 6000, 8000.
            copyFileCallback.onProgress(currentSize);
            while ((c = fosfrom.read(bt)) > 0&&!isStoping) {
                fosto.write(bt, 0, c);
                currentSize+=c;
                copyFileCallback.onProgress(currentSize);
            }
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex) {
            copyFileCallback.onError(ex,fromFile);
            return -1;
        }
    }


}
