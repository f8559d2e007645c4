/*
 * Static helpers for the app's storage. They build base paths for the download and update
 * directories, measure and format file or directory sizes, clear and copy program directories,
 * read text files, and query free or used space with StatFs. copyPrograme ties several of these
 * together: it empties or creates the box directory, then mirrors the source tree into it with
 * copyProgrameFile and CopySdcardFile. The size helpers form a chain, with
 * getAutoFileOrFilesSizeAtLong recursing through getFileSizes down to getFileSize, and
 * getAutoFileOrFilesSize formats that total. renameFile and RenameFileObject are instance methods;
 * the rest are static.
 */
package com.dorvefen.lxyplayer.tools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.dorvefen.lxyplayer.httputils.FileUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;

public class FileTools {
    /**
     * Absolute paths of the directories that FileUtil.createDir returns for these names, computed
     * when the class loads; the PATH variants add a separator so names can be appended.
     */
    public static String BASE_DOWNLOAD_FILE = new FileUtil().createDir("lxy_file").getAbsolutePath();
    public static String BASE_UPDATE_FILE = new FileUtil().createDir("lxy_update").getAbsolutePath();
    public static String BASE_DOWNLOAD_PATH = BASE_DOWNLOAD_FILE + File.separator;
    public static String UPDTATE_DOWNLOAD_PATH = BASE_UPDATE_FILE + File.separator;

    /**
     *  复制文件
     *
     */

    public static boolean copyPrograme(String boxPath,String path) {
        Log.e("tianyas:","boxpath>>>>>>>>"+boxPath);
        try{
            // An existing box directory is emptied first so files from an earlier program do not
            // remain; mkdir creates only the last level, and setup errors are only logged.
            File file=new File(boxPath);
            if(!file.exists())
                file.mkdir();//不存在就创建目录
            else
                cleanBoxFile(boxPath);
        }catch(Exception e){
            Log.i("kyerror:",""+e);
        }
        // Returns true whatever the copy reports.
        copyProgrameFile(path,boxPath);//path->boxPath
        return true;

}


    public static String getAutoFileOrFilesSize(String filePath) {
        long blockSize = getAutoFileOrFilesSizeAtLong( filePath);
        if(blockSize==-1){
            blockSize=0;
        }
        return FormetFileSize(blockSize);

    }

    /**
     * Sums a directory recursively or measures one file; any exception yields 0.
     */
    public static long getAutoFileOrFilesSizeAtLong(String filePath) {
        long blockSize = 0;
        File file = new File(filePath);
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("FileTools", "获取文件大小失败!");
            return 0;
        }

        return blockSize;


    }

    /**
     * 获取指定文件夹大小
     */
    private static long getFileSizes(File f) throws Exception {
        // Adds file sizes depth-first through subdirectories; directory entries themselves add
        // nothing.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }


        return size;
    }

    /**
     * 获取指定文件大小
     */
    private static long getFileSize(File f) throws Exception {

        long size = 0;
        // A missing file is created empty as a side effect and counts as 0.
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            // available() on a freshly opened local file gives its remaining bytes, which here is
            // the whole file.
            size = fis.available();
            fis.close();
        } else {
            f.createNewFile();
            Log.e("FileTools", "获取文件大小不存在!!");
        }
        return size;
    }

    /**
     * 转换文件大小,指定转换的类型
     */
    private static String FormetFileSize(long fileS) {
        // Picks the unit by powers of 1024; e.g. 1536 bytes gives 1536/1024 = 1.5, shown as
        // "1.50KB", since "#.00" always prints two decimals.
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileS == 0) {
            fileSizeString = "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }


        return fileSizeString;

    }


    /**
     * Empties the tree under path through deleteFile; path itself is kept.
     */
    public  static void cleanBoxFile(String path){
        File file=new File(path);
        Log.e("tianyas",">>>>>>>>>"+file.length());
        file.listFiles();
        deleteFile(file);
    }
    /**
     * Removes every regular file in the tree but leaves the directories themselves, so the
     * structure remains as empty folders.
     */
    private static  void deleteFile(File file){
        if(file.isDirectory()){
            File[] files = file.listFiles();
            for(int i=0;i<files.length;i++){
                deleteFile(files[i]);
            }
        }else{
            if(file.exists())
                file.delete();
        }

    }








    /**
     *  复制文件
     *
     */

     public static int copyProgrameFile(String srcDir,String destDir) {
        File root = new File(srcDir);
        // Does the same walk as the copy in CopyFileThread but without callbacks. It returns -1
        // only for a missing source and 0 otherwise, with file copy results not checked; destDir
        // must end with a separator.
        if (!root.exists()) {//source file dir does not exist

            return -1;
        }
        Log.e("tianyas", ">>>>>>root.listFiles().length>>>>>>>>>>>" + root.listFiles().length);
         File[] files = root.listFiles();

         File file = new File(destDir);

        if (!file.exists()) {

            file.mkdirs();
        }

         for (int i = 0; i < files.length; i++) {

            if (files[i].isDirectory()) {
                copyProgrameFile(files[i].getPath() + "/",
                        destDir + files[i].getName() + "/");
            } else {
               CopySdcardFile(files[i].getPath(),
                        destDir + files[i].getName());
            }
        }
        return 0;
    }


    public static int CopySdcardFile(String fromFile,String toFile) {

        try {

            InputStream fosfrom = new FileInputStream(fromFile);
            OutputStream fosto = new FileOutputStream(toFile);
            // Copies in 4 KB chunks; any exception, such as a missing source, returns -1.
            byte bt[] = new byte[1024 * 4];
            int c;

            while ((c = fosfrom.read(bt)) > 0) {
                fosto.write(bt, 0, c);
            }
            fosfrom.close();
            fosto.close();
            return 0;

        } catch (Exception ex) {
            ex.printStackTrace();
            return -1;
        }
    }

    public void renameFile(String oldPathName, String newPathName) {
        File oldFile = new File(oldPathName);
        // Directories and missing files are refused; outcomes are only printed, not returned.
        if (!oldFile.exists() || oldFile.isDirectory()) {
            System.out.println("File does not exist: " + oldPathName);
            return;
        }
        File newFile = new File(newPathName);
        if (oldFile.renameTo(newFile)) {
            System.out.println("File has been renamed.");
        } else {
            System.out.println("Error renmaing file");

        }
    }

    public String RenameFileObject(String str) {
        // Cuts at the first dot, e.g. "show.v2.zip" becomes "show.xml"; a name with no dot makes
        // substring throw.
        str=str.substring(0,str.indexOf("."))+".xml";
        return str;
    }

    /**
     * 文件内容(GB2312)转换成string字符串
     */
    public static String getStringFromFile (String path) {
        File file = new File(path);
        // A missing file yields an empty string, as does a failure to open or decode it.
        if (file!=null&&file.exists()) {
        } else {
            return "";
        }

        FileInputStream fin = null;
        try {
            fin = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return  "";
        }
        //获取输入流
        InputStreamReader reader = null;
        try {
            reader = new InputStreamReader(fin,"GB2312");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return  "";
        }
        BufferedReader bufReader = new BufferedReader(reader);
        String line = "";
        StringBuilder result = new StringBuilder("");
        try {
            // A "\n" is added after each line, so "\r\n" endings become "\n" and a file with
            // content ends with a newline.
            while ((line = bufReader.readLine()) != null)
                result  = result.append(line).append("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    //获取当前的versionName
    public static String getLocalVersionName(Context context) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            // Stays empty if the package lookup fails.
            localVersion = packageInfo.versionName;
            Log.e("TAG", "本软件的版本号。。" + localVersion);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }


    public static String getString(InputStream inputStream){
        InputStreamReader isr=null;
        try {
            isr = new InputStreamReader(inputStream,"utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        BufferedReader br = new BufferedReader(isr);

        String temp = "";
        StringBuilder global = new StringBuilder("");

        try {
            // Decoded as UTF-8 and rejoined line by line in the same way as getStringFromFile.
            while ((temp = br.readLine()) != null)
                global = global.append(temp).append("\n");
        } catch (IOException e) {
            e.printStackTrace();
        }

        return global.toString();

    }

    /**
     * 删除外部存储中的文件
     */

    public static void deletefile(String fileName){
        try {
            // fileName is resolved against the external storage root; failures are only printed.
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            file.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static long getAvailableSize(String path){
        long availableBlocks=0;
        long blockSize=0;
        StatFs stat=new StatFs(path);
        stat.restat(path);
        availableBlocks = stat.getAvailableBlocks() ;
        blockSize=stat.getBlockSize();
        // Bytes free to the app, e.g. 1000 available blocks of 4096 bytes give 4,096,000; both
        // factors are long, so the product is computed in long.
        return availableBlocks* blockSize;

    }
    /**
     * 获取存储已用百分比
     */
    public static int getUsedStoragePercent(String path){

        StatFs stat=new StatFs(path);
        stat.restat(path);
        int availableBlocks = stat.getAvailableBlocks();//空闲blocks
        int blockCount=stat.getBlockCount();//总blocks
        // The long cast keeps availableBlocks*100 from overflowing int. Integer division rounds
        // the free share down, so the used share rounds up; e.g. 333 free blocks of 1000 give 33,
        // and the method returns 67. A block count of 0 throws ArithmeticException.
        return (int) (100-((long) availableBlocks*100/blockCount));

    }



}
