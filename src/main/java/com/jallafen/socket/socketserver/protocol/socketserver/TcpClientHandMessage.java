/*
 * Serves one client connection: each parsed request gets a reply sent back through the owning
 * TcpClientSocketHandle. Screenshot requests hand the capture to the main thread and wait for its
 * result. Log requests list log files, and compare requests return one result byte per named file.
 * File download is paced by the client. A download request opens the first file and sends its
 * first chunk. Each later receive acknowledgement sends at most one further chunk, end-of-file
 * packet or status reply. The fields carry the download state from one message to the next.
 */
package com.jallafen.socket.socketserver.protocol.socketserver;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.solratro.zzqlog.log.Log4;
import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.protocol.ReqBaseBean;
import com.jallafen.socket.socketserver.protocol.ResBaseBean;
import com.jallafen.socket.socketserver.protocol.bean.CompareData;
import com.jallafen.socket.socketserver.protocol.bean.CompareFileAckBean;
import com.jallafen.socket.socketserver.protocol.bean.CompareFileRequstBean;
import com.jallafen.socket.socketserver.protocol.bean.DownloadFileAckPackageBean;
import com.jallafen.socket.socketserver.protocol.bean.DownloadFileRequsetBean;
import com.jallafen.socket.socketserver.protocol.bean.DownloadFileRequsetReciveBean;
import com.jallafen.socket.socketserver.protocol.bean.GetLogAckBean;
import com.jallafen.socket.socketserver.protocol.bean.PublicResData;
import com.jallafen.socket.socketserver.protocol.bean.ResBaseData;
import com.jallafen.socket.socketserver.protocol.bean.ScreenACKBean;
import com.jallafen.socket.socketserver.protocol.bean.TcpMessageData;
import com.jallafen.socket.socketserver.utils.ByteUtil;
import com.jallafen.socket.socketserver.utils.ToolsUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;

public class TcpClientHandMessage {
    TcpClientSocketHandle tcpClientSocketHandle;
    private Handler mHandle;
    /**
     * volatile so the waiting thread sees the path written by the main-thread callback; null means
     * the capture has not finished yet.
     */
    volatile String screenFileNme;
    /**
     * The last download request, kept so acknowledgements can walk its file list.
     */
    private DownloadFileRequsetBean downloadFileRequsetBean;
    /**
     * Stream of the file being sent; null when no file is open, which tells the next
     * acknowledgement to open the file at currentfileIndex.
     */
    private FileInputStream inputStream;
    /**
     * Bytes read from the current file so far; reset when a file opens or ends.
     */
    long readLenth=0;
    byte[]buffer;
    /**
     * Index into downloadFileRequsetBean.fileList of the file being sent; reaching the list size
     * means every file has ended.
     */
    int currentfileIndex=0;
    /**
     * Outcome of the last step that opened or read a file: 0 on success, 1002 for a missing file
     * or one outside external storage, 1001 for a read error and 1003 for an empty request. The
     * next acknowledgement reports any non-zero value instead of sending data.
     */
    short commondResult=0;
    int headerLenth;
    public TcpClientHandMessage(TcpClientSocketHandle tcpClientSocketHandle) {
        this.tcpClientSocketHandle=tcpClientSocketHandle;
        // Handler on the main looper, so screenshots run on the UI thread.
        mHandle=new Handler(Looper.getMainLooper());
    }

    public void handleReciveMessage(TcpMessageData data){

        byte[] messageByte = data.data;
        // Shorter messages get no reply. Parse errors are only printed, and the switch still runs
        // on whatever commond holds.
        if(messageByte==null||messageByte.length<6){
            return;
        }
        ReqBaseBean reqBaseBean = new ReqBaseBean();
        try {
            reqBaseBean.pares(messageByte, 0, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ResBaseBean resBaseBean=new ResBaseBean();
        switch (reqBaseBean.commond){
            case CommondConstants.MSG_REQ_SCREEN:
                screenFileNme=null;
                delegateDoScreen( new OnScreenShopListioner() {
                    @Override
                    public void onSusscess(String fileName) {
                        screenFileNme=fileName==null?"":fileName;//截屏失败：空串，下面回复 -1
                    }
                });
                // Spins until the main-thread callback sets the field. If this method ran on the
                // main thread, the posted capture could never run and the loop would never end.
                while (screenFileNme==null){//等待操作完成

                }
                File file = new File(screenFileNme);
                if(file.exists()){
                    resBaseBean.commond=CommondConstants.MSG_ACK_SCREEN;
                    ScreenACKBean screenACKBean = new ScreenACKBean();
                    screenACKBean.resultCode=0;
                    screenACKBean.fileCount=1;
                    screenACKBean.allLenth=2000;
                    screenACKBean.time=System.currentTimeMillis();
                    screenACKBean.fileList=new ArrayList<>();
                    // The reply lists only this one file, stamped with the current time.
                    screenACKBean.fileList.add(screenFileNme);
                    resBaseBean.data=screenACKBean;
                    byte[] respData = resBaseBean.getByte();
                    tcpClientSocketHandle.sendData(respData);
                }else {
                    resBaseBean.commond=CommondConstants.MSG_ACK_SCREEN;
                    ScreenACKBean screenACKBean = new ScreenACKBean();
                    screenACKBean.resultCode=-1;
                    resBaseBean.data=screenACKBean;
                    byte[] respData = resBaseBean.getByte();
                    tcpClientSocketHandle.sendData(respData);
                }
                break;
            case CommondConstants.MSG_REQ_LOG: {
                String logPath = Log4.logPath;
                File logDic = new File(logPath);
                if(logDic!=null&&logDic.exists()){
                    File[] files = logDic.listFiles(new FilenameFilter() {
                        @Override
                        public boolean accept(File file, String name) {
                            if(name.contains("stupid_log")){
                                return true;
                            }else{
                                return false;
                            }
                        }
                    });
                    // Replies with a file list only for 1 to 255 matches; a missing directory, a
                    // failed listing or any other count falls through to the 1002 reply below.
                    if(files!=null&&files.length>0&&files.length<=255){
                        resBaseBean.commond=CommondConstants.MSG_ACK_LOG;
                        GetLogAckBean getLogAckBean = new GetLogAckBean();
                        getLogAckBean.fileList=new ArrayList<>();
                        long alllenth=0;
                        for (int i=0;i<files.length;i++){
                            long fileSize=0;
                            try {
                                fileSize= ToolsUtils.getFileSize(files[i]);
                                // Empty files and files whose size cannot be read are left out of
                                // both the list and the total.
                                if(fileSize<=0){
                                    continue;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                continue;
                            }
                            getLogAckBean.fileList.add(files[i].getAbsolutePath());
                            alllenth+=fileSize;
                        }
                        // fileCount is the number kept, not the number listed; if every file was
                        // skipped it is 0 and the reply carries 1002.
                        getLogAckBean.fileCount= (byte) getLogAckBean.fileList.size();
                        if(getLogAckBean.fileCount>0){
                            getLogAckBean.resultCode=0;
                            getLogAckBean.allLenth=alllenth;
                            resBaseBean.data=getLogAckBean;
                            byte[] respData = resBaseBean.getByte();
                            tcpClientSocketHandle.sendData(respData);
                        }else {
                            getLogAckBean.resultCode=1002;
                            resBaseBean.data=getLogAckBean;
                            byte[] respData = resBaseBean.getByte();
                            tcpClientSocketHandle.sendData(respData);
                        }

                        // return, not break, so the fallback reply below is not also sent.
                        return;
                    }

                }
                resBaseBean.commond=CommondConstants.MSG_ACK_LOG;
                GetLogAckBean getLogAckBean = new GetLogAckBean();
                getLogAckBean.resultCode=1002;
                resBaseBean.data=getLogAckBean;
                byte[] respData = resBaseBean.getByte();
                tcpClientSocketHandle.sendData(respData);
                break;
            }
            case CommondConstants.MSG_REQ_COMPARE_FILE:
                CompareFileRequstBean comparefileRequest = (CompareFileRequstBean) reqBaseBean.data;
                resBaseBean.commond=CommondConstants.MSG_ACK_COMPARE_FILE;
                // A missing or empty compare list gets a reply whose body is only the result code,
                // built by an anonymous ResBaseData whose parse does nothing.
                if(comparefileRequest==null||comparefileRequest.compareDataList==null||comparefileRequest.compareDataList.size()<=0){
                    resBaseBean.data=new ResBaseData() {
                        @Override
                        public byte[] getByte() {
                            return ByteUtil.shortToByte(resultCode);
                        }

                        @Override
                        public void pares(byte[] bytes, int begin, int offset) throws UnsupportedEncodingException, Exception {

                        }
                    };
                    resBaseBean.data.resultCode=1002;
                    byte[] respdata = resBaseBean.getByte();
                    tcpClientSocketHandle.sendData(respdata);
                }else {
                    CompareFileAckBean compareFileAckBean = new CompareFileAckBean();
                    // One result byte per requested file, in request order, each from
                    // ToolsUtils.CompareFile with that entry's name and md5.
                    compareFileAckBean.resultList=new byte[comparefileRequest.compareDataList.size()];
                    compareFileAckBean.resultCount=(byte)compareFileAckBean.resultList.length;
                    compareFileAckBean.resultCode=0;
                    for(int i=0;i<comparefileRequest.compareDataList.size();i++){
                        CompareData compareData = comparefileRequest.compareDataList.get(i);
                        byte isSame = ToolsUtils.CompareFile(compareData.name, compareData.md5);
                        compareFileAckBean.resultList[i]=isSame;
                    }
                    resBaseBean.data=compareFileAckBean;
                    byte[] respData = resBaseBean.getByte();
                    tcpClientSocketHandle.sendData(respData);
                }

                break;
            case CommondConstants.MSG_REQ_DOWNLOAD_FILE:
                // Kept in a field because later receive acknowledgements continue from its file
                // list.
                downloadFileRequsetBean = (DownloadFileRequsetBean) reqBaseBean.data;
                if(downloadFileRequsetBean!=null){
                    if(downloadFileRequsetBean.fileCount!=0&&downloadFileRequsetBean.fileList!=null&&downloadFileRequsetBean.fileList.size()>0){
                        currentfileIndex=0;
                        String filepath  = downloadFileRequsetBean.fileList.get(currentfileIndex);
                        File file1 = new File(filepath);
                        // Example: a 10-byte path gives headerLenth 14 + 10 + 4 = 28 and a 4096 -
                        // 28 = 4068-byte read buffer, so each packet carries at most 4068 file
                        // bytes.
                        headerLenth =14+filepath.getBytes().length+4;
                        // Files outside external storage are treated like missing ones:
                        // commondResult becomes 1002 and nothing is sent until the next
                        // acknowledgement.
                        if(file1.exists()&&inStorage(file1)){
                            buffer = new byte[4096-headerLenth];
                            FileInputStream fileInputStream=null;
                            try {
                                fileInputStream = new FileInputStream(file1);
                                inputStream=fileInputStream;
                                readLenth=0;
                                // The first chunk is read here, so the download request itself is
                                // answered with data.
                                int count = fileInputStream.read(buffer);
                                if(count>0){
                                    readLenth+=count;
                                    byte[] sendDat = Arrays.copyOfRange(buffer, 0, count);
                                    resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_FILE;
                                    // The second byte argument marks the packet: 0 for a file's
                                    // first chunk, 1 for later chunks and 2 for end of file with
                                    // no data.
                                    DownloadFileAckPackageBean downloadFileAckPackageBean = new DownloadFileAckPackageBean((byte) 0, (byte) 0,filepath,sendDat);
                                    downloadFileAckPackageBean.resultCode=0;
                                    downloadFileAckPackageBean.flage=0;
                                    resBaseBean.data=downloadFileAckPackageBean;
                                    byte[] respData = resBaseBean.getByte();
                                    tcpClientSocketHandle.sendData(respData);
                                }else {
                                    // An empty file gets the end-of-file packet at once and the
                                    // index moves on, so the next acknowledgement opens the
                                    // following file.
                                    fileInputStream.close();
                                    inputStream=null;
                                    //读完了。 eof
                                    resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_FILE;
                                    DownloadFileAckPackageBean downloadFileAckPackageBean = new DownloadFileAckPackageBean((byte) 0, (byte) 2,filepath,null);
                                    downloadFileAckPackageBean.resultCode=0;
                                    resBaseBean.data=downloadFileAckPackageBean;
                                    byte[] respData = resBaseBean.getByte();
                                    tcpClientSocketHandle.sendData(respData);
                                    currentfileIndex++;
                                }

                                // On success the data packet is the only reply. Failures set
                                // commondResult without sending anything, and the next
                                // acknowledgement reports them.
                                commondResult=0;
                            } catch (FileNotFoundException e) {
                                commondResult=1002;
                            } catch (IOException e) {
                                commondResult=1001;
                                e.printStackTrace();
                            }

                        }else{
                            commondResult=1002;
                        }

                    }else {
                        commondResult=1003;
                    }
                }else {
                    commondResult=1003;
                }
                break;
            case CommondConstants.MSG_REQ_DOWNLOAD_RECIVEDATA:
                DownloadFileRequsetReciveBean downloadFileRequsetReciveBean = (DownloadFileRequsetReciveBean) reqBaseBean.data;
                // Any status other than 1 is answered with 1009 and leaves the download state
                // unchanged.
                if(downloadFileRequsetReciveBean.recivestatu==1){}else{
                    resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_STATU;
                    ResBaseData resData = new PublicResData();
                    resData.resultCode=1009;
                    resBaseBean.data=resData;
                    byte[] respData = resBaseBean.getByte();
                    tcpClientSocketHandle.sendData(respData);
                    return;
                }

                // A stored failure is reported again on every acknowledgement until a new download
                // request sets commondResult again.
                if(commondResult!=0){
                    resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_STATU;
                    ResBaseData resData = new PublicResData();
                    resData.resultCode=commondResult;
                    resBaseBean.data=resData;
                    byte[] respData = resBaseBean.getByte();
                    tcpClientSocketHandle.sendData(respData);
                }else {
                    // Reads downloadFileRequsetBean, so an earlier download request on this
                    // connection is needed.
                    if(currentfileIndex<downloadFileRequsetBean.fileList.size()){
                        if(inputStream==null){  //下一个文件了
                            String filepath  = downloadFileRequsetBean.fileList.get(currentfileIndex);
                            File file1 = new File(filepath);
                            headerLenth =14+filepath.getBytes().length+4;
                            // Opens the file at currentfileIndex the same way as the first
                            // download step. A missing file here sets 1002 without sending, and
                            // the next acknowledgement reports it.
                            if(file1.exists()&&inStorage(file1)){
                                buffer = new byte[4096-headerLenth];
                                FileInputStream fileInputStream=null;
                                try {
                                    fileInputStream = new FileInputStream(file1);
                                    inputStream=fileInputStream;
                                    readLenth=0;
                                    int count = fileInputStream.read(buffer);
                                    if(count>0){
                                        readLenth+=count;
                                        byte[] sendDat = Arrays.copyOfRange(buffer, 0, count);
                                        resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_FILE;
                                        DownloadFileAckPackageBean downloadFileAckPackageBean = new DownloadFileAckPackageBean((byte) 0, (byte) 0,filepath,sendDat);
                                        downloadFileAckPackageBean.resultCode=0;
                                        resBaseBean.data=downloadFileAckPackageBean;
                                        byte[] respData = resBaseBean.getByte();
                                        tcpClientSocketHandle.sendData(respData);
                                    }else {
                                        fileInputStream.close();
                                        inputStream=null;
                                        //读完了。 eof
                                        resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_FILE;
                                        DownloadFileAckPackageBean downloadFileAckPackageBean = new DownloadFileAckPackageBean((byte) 0, (byte) 2,filepath,null);
                                        downloadFileAckPackageBean.resultCode=0;
                                        resBaseBean.data=downloadFileAckPackageBean;
                                        byte[] respData = resBaseBean.getByte();
                                        tcpClientSocketHandle.sendData(respData);
                                        readLenth=0;
                                        currentfileIndex++;
                                    }

                                    commondResult=0;
                                } catch (FileNotFoundException e) {
                                    commondResult=1002;
                                } catch (IOException e) {
                                    commondResult=1001;
                                    e.printStackTrace();
                                }
                            }else{
                                commondResult=1002;
                            }
                        }else { //接着来。
                            // Example with a 10-byte path and a 5000-byte file, assuming full
                            // reads: the download request sends 4068 bytes marked 0, the first
                            // acknowledgement sends 932 bytes marked 1, and the second reads -1,
                            // sends mark 2 and advances the index.
                            String filepath  = downloadFileRequsetBean.fileList.get(currentfileIndex);
                            try {
                                // Reuses the buffer sized for this file's path when the file was
                                // opened.
                                int count = inputStream.read(buffer);
                                if(count>0){
                                    readLenth+=count;
                                    byte[] sendDat = Arrays.copyOfRange(buffer, 0, count);
                                    resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_FILE;
                                    DownloadFileAckPackageBean downloadFileAckPackageBean = new DownloadFileAckPackageBean((byte) 0, (byte) 1,filepath,sendDat);
                                    downloadFileAckPackageBean.resultCode=0;
                                    resBaseBean.data=downloadFileAckPackageBean;
                                    byte[] respData = resBaseBean.getByte();
                                    tcpClientSocketHandle.sendData(respData);
                                }else {
                                    inputStream.close();
                                    inputStream=null;
                                    //读完了。 eof
                                    resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_FILE;
                                    DownloadFileAckPackageBean downloadFileAckPackageBean = new DownloadFileAckPackageBean((byte) 0, (byte) 2,filepath,null);
                                    downloadFileAckPackageBean.resultCode=0;
                                    resBaseBean.data=downloadFileAckPackageBean;
                                    byte[] respData = resBaseBean.getByte();
                                    tcpClientSocketHandle.sendData(respData);
                                    readLenth=0;
                                    currentfileIndex++;
                                }
                            } catch (IOException e) {
                                // A read error leaves the stream open and sets 1001; the next
                                // acknowledgement reports it rather than retrying.
                                e.printStackTrace();
                                commondResult=1001;
                            }

                        }
                    }else {
                        // Once every file has ended, each acknowledgement gets a status reply with
                        // commondResult, which is 0 on this branch.
                        resBaseBean.commond=CommondConstants.MSG_ACK_DOWNLOAD_STATU;
                        ResBaseData resData = new PublicResData();
                        resData.resultCode=commondResult;
                        resBaseBean.data=resData;
                        byte[] respData = resBaseBean.getByte();
                        tcpClientSocketHandle.sendData(respData);
                    }
                }
                break;
        }

    }

    /**
     * 只给外部存储里的文件（截屏、日志、节目都在那里）；别处的路径按文件不存在回复 1002。
     */
    private static boolean inStorage(File file){
        try {
            // getCanonicalPath resolves ".", ".." and symbolic links before the prefix test. The
            // appended separator keeps a sibling such as "/a/rootx" from matching a root of
            // "/a/root".
            return file.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath()+File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved is refused.
            return false;
        }
    }

    /**
     * Runs ScreenShopManage on the main thread through mHandle and passes its path, or null, to
     * the listener there. initInstance must have run first, since getInstance returns null until
     * then.
     */
    public void delegateDoScreen(final OnScreenShopListioner listioner){
        mHandle.post(new Runnable() {
            @Override
            public void run() {
                String currentFileName = ScreenShopManage.getInstance().ScreenShop();
                listioner.onSusscess(currentFileName);
            }
        });
    }
   /**
    * Callback for delegateDoScreen; fileName is the screenshot path, or null when none was
    * produced.
    */
   public interface OnScreenShopListioner{
        void onSusscess(String fileName);
    }
}
