/*
 * Runs the client side of a request/reply protocol. Each request method builds a ReqBaseBean,
 * stores any callback, and sends the bytes through TcpClient2 on a new thread. handleMessage reads
 * a short command and an int length from each reply, has the matching bean parse the body from
 * offset 6, and passes the result to the stored callback. Download chunks flagged 0, 1 or 2 are
 * written into a DownloadTask keyed by the remote filename, and each chunk is answered with a
 * receive-status request. A separate status reply then ends the download with success or an error
 * code.
 */
package com.jallafen.socket.socketserver.protocol.socketclient;

import android.os.Environment;
import android.util.Log;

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
import com.jallafen.socket.socketserver.utils.ByteUtil;
import com.jallafen.socket.socketserver.utils.ToolsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 请求指令响应处理
 */
public class ClientMessageHandle {
    /**
     * Transport used by every request built here and by the chunk acknowledgements.
     */
    TcpClient2 tcpClient2;
    /**
     * Each field keeps only the latest caller's callback. A second request of the same kind made
     * before the reply arrives therefore takes over the reply meant for the first.
     */
    OnRequstCallback requstScreenCallback;
    OnRequstCallback requstLogCallback;
    OnRequstCallback requstCompareFileCallback;
    OnRequstDownloadCallback onRequstDownloadCallback;
    /**
     * Open downloads keyed by the remote filename from the chunk header. Flag 0 puts an entry and
     * flag 2 removes it.
     */
    Map<String,DownloadTask> downloadTaskHashMap=new HashMap<String, DownloadTask>();
    public ClientMessageHandle(TcpClient2 tcpClient2){
        this.tcpClient2=tcpClient2;
    }


    public OnRequstDownloadCallback getOnRequstDownloadCallback() {
        return onRequstDownloadCallback;
    }

    public void setOnRequstDownloadCallback(OnRequstDownloadCallback onRequstDownloadCallback) {
        this.onRequstDownloadCallback = onRequstDownloadCallback;
    }

    /**
     * Removes the entry whose key equals path. Removing through the iterator keeps the walk valid
     * while deleting.
     */
    public void removeDowloadTask(String path){
        Iterator<Map.Entry<String,DownloadTask>> entry = downloadTaskHashMap.entrySet().iterator();
        while(entry.hasNext()){
            Map.Entry<String,DownloadTask> item = entry.next();
            if(item.getKey().equals(path)){
                entry.remove();
            }
        }
    }

    public void handleMessage(byte[] data){
        Log.d("ender","reciveData:"+ByteUtil.bytesToHexString(data));
        // Shorter input is ignored, because the header alone needs 6 bytes: 2 for the command and
        // 4 for the body length.
        if(data!=null&&data.length>=6){
            ResBaseBean resBaseBean=new ResBaseBean();
            resBaseBean.commond=ByteUtil.byteToShort(Arrays.copyOfRange(data,0,2));
            resBaseBean.lenth=ByteUtil.byteToInt(Arrays.copyOfRange(data, 2, 6));

            switch (resBaseBean.commond){
                case CommondConstants.MSG_ACK_DOWNLOAD_FILE:
                    // A download reply with an empty body is ignored, while the other replies
                    // report -1 in that case.
                    if(resBaseBean.lenth>0){
                        if(onRequstDownloadCallback!=null){
                            // Fires for every chunk that has a body, not just the first.
                            onRequstDownloadCallback.onStart();
                        }
                        final DownloadFileAckPackageBean downloadFileAckPackageBean=new DownloadFileAckPackageBean();
                        try {
                            downloadFileAckPackageBean.pares(data,2,6);
                            switch (downloadFileAckPackageBean.flage){
                                case 0:
                                    // Flag 0 opens the local file. An existing task for this
                                    // filename is reused; otherwise a new one is made.
                                    DownloadTask task=downloadTaskHashMap.get(downloadFileAckPackageBean.filename);
                                    if(task==null){
                                        task=new DownloadTask();
                                    }
                                    task.url=downloadFileAckPackageBean.filename;
                                    task.path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/demo/";
                                    File demoDir=new File(task.path);
                                    if(!demoDir.exists()){
                                        demoDir.mkdir();
                                    }
                                    // The local name is the text after the last "/" of the remote
                                    // name, so /logs/a.txt becomes <external storage>/demo/a.txt.
                                    // A name without "/" is used whole.
                                    task.path+=task.url.substring(task.url.lastIndexOf("/")+1,task.url.length());
                                    File file= new File(task.path);
                                    if(!file.exists()){
                                        file.createNewFile();
                                    }
                                    // FileOutputStream opened without append truncates, so an
                                    // earlier file of the same name is overwritten.
                                    task.outputStream=new FileOutputStream(file);
                                    // The task is stored before the write, so later flag 1 and 2
                                    // chunks for this filename find it.
                                    downloadTaskHashMap.put(downloadFileAckPackageBean.filename,task);
                                    task.outputStream.write(downloadFileAckPackageBean.fileData);
                                    task.writCount+=downloadFileAckPackageBean.fileData.length;
                                    if(onRequstDownloadCallback!=null){
                                        onRequstDownloadCallback.onDownloading(task.url,task.path,task.writCount);
                                    }
                                    Log.d("ender","recive file:"+task.url);
                                    break;
                                case 1:
                                    // Flags 1 and 2 expect a task already created by flag 0 for
                                    // the same filename. Without one, the exception is caught
                                    // below and reported to the box as a failed chunk.
                                    DownloadTask downloadTask1=downloadTaskHashMap.get(downloadFileAckPackageBean.filename);
                                    downloadTask1.outputStream.write(downloadFileAckPackageBean.fileData);
                                    downloadTask1.writCount+=downloadFileAckPackageBean.fileData.length;
                                    if(onRequstDownloadCallback!=null){
                                        onRequstDownloadCallback.onDownloading(downloadTask1.url,downloadTask1.path,downloadTask1.writCount);
                                    }
                                    break;
                                case 2:
                                    // Flag 2 writes no data here. The task is reported, closed and
                                    // removed in that order, so onSuccessTask still receives its
                                    // url and path.
                                    DownloadTask downloadTask2=downloadTaskHashMap.get(downloadFileAckPackageBean.filename);
                                    if(onRequstDownloadCallback!=null){
                                        onRequstDownloadCallback.onSuccessTask(downloadTask2.url,downloadTask2.path);
                                    }
                                    downloadTask2.outputStream.close();
                                    removeDowloadTask(downloadFileAckPackageBean.filename);
                                    break;
                                default:
                                    break;
                            }
                            // Every chunk handled without an exception, whatever its flag, is
                            // acknowledged with recivestatu 1. A throw skips this line and sends
                            // status 0 from the catch instead.
                            requestStatu();
                        }catch (Exception e){
                            e.printStackTrace();
                            // A chunk that could not be stored is reported with recivestatu 0: the
                            // box answers 10043 with 1009, which reaches onError.
                            DownloadFileRequsetReciveBean failed=new DownloadFileRequsetReciveBean();
                            failed.recivestatu=0;
                            ReqBaseBean reqBaseBean=new ReqBaseBean();
                            reqBaseBean.commond=CommondConstants.MSG_REQ_DOWNLOAD_RECIVEDATA;
                            reqBaseBean.data=failed;
                            tcpClient2.sendMsg(reqBaseBean.getByte());
                        }
                    }
                    break;
                case CommondConstants.MSG_ACK_SCREEN:
                    if(resBaseBean.lenth>0) {
                        ScreenACKBean screenACKBean = new ScreenACKBean();
                        // The callback receives the parsed resultCode, or -1 for an empty body. It
                        // relies on requsetScreen having stored requstScreenCallback.
                        screenACKBean.pares(data, 2, 6);
                        requstScreenCallback.onResult(screenACKBean.resultCode,screenACKBean);
                    }else{
                        requstScreenCallback.onResult(-1,null);
                    }
                    break;
                case CommondConstants.MSG_ACK_LOG:
                    if(resBaseBean.lenth>0) {
                        GetLogAckBean getLogAckBean = new GetLogAckBean();
                        // Same pattern as the screen reply, using the callback stored by
                        // requstLog.
                        getLogAckBean.pares(data, 2, 6);
                        requstLogCallback.onResult(getLogAckBean.resultCode,getLogAckBean);
                    }else{
                        requstLogCallback.onResult(-1,null);
                    }
                    break;
                case CommondConstants.MSG_ACK_COMPARE_FILE:
                    if(resBaseBean.lenth>0){
                        CompareFileAckBean compareFileAckBean=new CompareFileAckBean();
                        try {
                            // A parse exception is reported as -2, in line with the codes
                            // OnRequstCallback documents.
                            compareFileAckBean.pares(data, 2, 6);
                            requstCompareFileCallback.onResult(compareFileAckBean.resultCode,compareFileAckBean);
                        }catch (Exception e){
                            requstCompareFileCallback.onResult(-2,null);
                            e.printStackTrace();
                        }
                    }else{
                        requstCompareFileCallback.onResult(-1,null);
                    }

                    break;
                case CommondConstants.MSG_ACK_DOWNLOAD_STATU:
                    if(resBaseBean.lenth>0){
                        // The body is the 2-byte result code the box sends (PublicResData).
                        ResBaseData resBaseData=new PublicResData();
                        try{
                            resBaseData.pares(data,2,6);
                            // Result 0 ends the download with onSuccess. Any other code is passed
                            // to onError unchanged, and a body that cannot be parsed gives 1012.
                            if(resBaseData.resultCode==0){
                                if(onRequstDownloadCallback!=null){
                                    onRequstDownloadCallback.onSuccess();
                                }
                            }else{
                                if(onRequstDownloadCallback!=null){
                                    onRequstDownloadCallback.onError(resBaseData.resultCode);
                                }
                            }

                        }catch (Exception e){
                            e.printStackTrace();
                            if(onRequstDownloadCallback!=null){
                                onRequstDownloadCallback.onError(1012);
                            }
                        }
                    }
                    break;

            }

        }
    }

    public void requsetScreen(OnRequstCallback requstCallback){
        // The callback is stored before the send thread starts, so it is in place before any reply
        // to this request can be handled.
        requstScreenCallback=requstCallback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReqBaseBean reqBaseBean=new ReqBaseBean();
                reqBaseBean.commond=CommondConstants.MSG_REQ_SCREEN;
                // The screen request carries no body, hence length 0.
                reqBaseBean.lenth=0;
                byte[] data=reqBaseBean.getByte();
                tcpClient2.sendMsg(data);
            }
        }).start();

    }

    public void requstLog(OnRequstCallback requstCallback){
        // Same flow as requsetScreen; the reply comes back as MSG_ACK_LOG.
        requstLogCallback=requstCallback;
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReqBaseBean reqBaseBean=new ReqBaseBean();
                reqBaseBean.commond=CommondConstants.MSG_REQ_LOG;
                reqBaseBean.lenth=0;
                byte[] data=reqBaseBean.getByte();
                tcpClient2.sendMsg(data);
            }
        }).start();
    }

    public void requestDownloadFile(final List<String> fileList){

        new Thread(new Runnable() {
            @Override
            public void run() {
                DownloadFileRequsetBean downloadFileRequsetBean=new DownloadFileRequsetBean();
                // The count is cast to a byte, so more than 127 names turn negative.
                downloadFileRequsetBean.fileCount= (byte) fileList.size();
                downloadFileRequsetBean.fileList=fileList;
                ReqBaseBean reqBaseBean=new ReqBaseBean();
                reqBaseBean.data=downloadFileRequsetBean;
                reqBaseBean.commond=CommondConstants.MSG_REQ_DOWNLOAD_FILE;
                byte[] data=reqBaseBean.getByte();
                tcpClient2.sendMsg(data);
            }
        }).start();
    }

    /**
     * Tells the other side the last chunk was stored (recivestatu 1). handleMessage calls this
     * after each chunk it writes without error.
     */
    public void requestStatu(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                ReqBaseBean reqBaseBean=new ReqBaseBean();
                reqBaseBean.commond=CommondConstants.MSG_REQ_DOWNLOAD_RECIVEDATA;
                DownloadFileRequsetReciveBean downloadFileRequsetReciveBean=new DownloadFileRequsetReciveBean();
                downloadFileRequsetReciveBean.recivestatu=1;
                reqBaseBean.data=downloadFileRequsetReciveBean;
                byte[] data=reqBaseBean.getByte();
                tcpClient2.sendMsg(data);
            }
        }).start();
    }


    public void requestCompare(final List<String> fileNameList,OnRequstCallback onRequstCallback){
        requstCompareFileCallback=onRequstCallback;
        // MD5 values are computed on the send thread, so reading the files does not block the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                CompareFileRequstBean compareFileRequstBean=new CompareFileRequstBean();
                compareFileRequstBean.fileCount= (byte) fileNameList.size();
                compareFileRequstBean.compareDataList=new ArrayList<CompareData>();

                for(String filepath:fileNameList){
                    // The substring keeps the last slash: /sdcard/a.txt is sent as /a.txt.
                    String file=filepath.substring(filepath.lastIndexOf("/"));
                    String md5=ToolsUtils.getMD5Three(filepath);
                    // Paths whose MD5 cannot be computed are left out of the list that is sent.
                    if(md5==null){
                        continue;
                    }
                    compareFileRequstBean.compareDataList.add(new CompareData(file,md5));
                }
                ReqBaseBean reqBaseBean=new ReqBaseBean();
                reqBaseBean.data=compareFileRequstBean;
                reqBaseBean.commond=CommondConstants.MSG_REQ_COMPARE_FILE;
                byte[] data=reqBaseBean.getByte();
                tcpClient2.sendMsg(data);
            }
        }).start();
    }
}
