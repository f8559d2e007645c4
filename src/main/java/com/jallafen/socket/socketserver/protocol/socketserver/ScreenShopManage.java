/*
 * Returns the path of a reusable screenshot PNG from one directory, or takes a new screenshot when
 * no current one exists. initInstance creates the single instance with the view and directory, and
 * getInstance returns it, or null until then. Each ScreenShop call rescans the directory. It reads
 * the part of each name before "ZZQ" as a millisecond expiry time, deletes expired files and
 * returns the first unexpired path.
 */
package com.jallafen.socket.socketserver.protocol.socketserver;

import android.view.View;

import com.jallafen.socket.socketserver.utils.ScreenUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;

public class ScreenShopManage {
    private static ScreenShopManage ourInstance ;
    /**
     * Only a weak reference to the view is kept, so this singleton does not keep the view
     * reachable.
     */
    private   WeakReference<View> weakReference ;
    private String screenshopParantDictronary ;
    private File[]cuurentFile;

    public static ScreenShopManage initInstance(View view,String screenshopParantDictronary) {
        // Later calls return the existing instance and ignore their arguments.
        if(null==ourInstance)ourInstance=new ScreenShopManage(view,screenshopParantDictronary);
        return ourInstance;
    }

    public static ScreenShopManage getInstance() {
        return ourInstance;
    }

    private ScreenShopManage(View view,String screenshopParantDictronary) {
        weakReference =  new WeakReference<>(view);
        this.screenshopParantDictronary=screenshopParantDictronary;
    }



    private void  initCurrentFile(){
        File file = new File(screenshopParantDictronary);
        if( file.exists()){
            File[] listFiles = file.listFiles(new FilenameFilter() {
                @Override
                public boolean accept(File file, String name) {
                    return name.contains("ZZQ")&&name.contains(".png");
                }
            });
            if(listFiles.length>0){
                cuurentFile=listFiles;
            }else
                cuurentFile=null;
        }else {
            // mkdir creates only the last directory level.
            file.mkdir();
            cuurentFile=null;
        }

    }

    public synchronized String ScreenShop(){
        initCurrentFile();
        String currentFileName = checkCurrentFile();
        if(null==currentFileName){
            return ScreenUtils.screenShot(weakReference.get(),screenshopParantDictronary);
        }
        return currentFileName;
    }

    /**
     * 检查文件存不存在
     */
    private String checkCurrentFile(){
        if(cuurentFile==null){
            return null;
        }
        for(File f:cuurentFile){
            if(f.exists()){

                String name = f.getName();
                // Example: with the current time at 1000, "1500ZZQ.png" has 500 ms left and its
                // path is returned, while "900ZZQ.png" is deleted. A name starting with "ZZQ"
                // gives an empty prefix and is skipped.
                String timeText = name.substring(0, name.indexOf("ZZQ"));

                if(timeText==null||timeText.equals("")){
                    continue;
                }
                long time = Long.valueOf(timeText) ;
                long left = time - System.currentTimeMillis();
                if(left>0){
                    return f.getAbsolutePath();
                }else {
                    f.delete();
                }

            }
        }
        return null;
    }
}
