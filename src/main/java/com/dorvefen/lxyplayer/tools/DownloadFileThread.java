/*
 * Runs a TCP server that receives program files from a client and stores them under
 * ConstData.PROGRAME_BOX_FILE. Each connection passes through up to three phases on one shared
 * read buffer. First comes an optional JSON handshake with CmdType 10201, where
 * ConstData.IS_SYSTEM_WAIT decides whether to accept. Next comes a header with a hex file count
 * and a total size, then for each file a name/size line followed by raw bytes, with ok
 * acknowledgements in between. isReceiveProgram and isForceUpdateProgram carry decisions from one
 * connection to the next, and progress and errors go to a DownloadFilesCallback.
 */
package com.dorvefen.lxyplayer.tools;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.Gson;
import com.dorvefen.lxyplayer.ConstData;
import com.dorvefen.lxyplayer.inteface.DownloadFilesCallback;
import com.dorvefen.lxyplayer.views.entity.ProgramPlayerInquireBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.regex.Pattern;

public class DownloadFileThread extends Thread {
    private int port;
    ServerSocket server;
    private long currentSize = 0;
    private DownloadFilesCallback downloadFilesCallback;
    Context context;
    /**
     * init does not reset this, so it carries across connections: it starts true, is cleared when
     * a transfer begins, and only the 10201 handshake path sets it again.
     */
    Boolean isReceiveProgram = true;
    /**
     * Set when the title message is JSON with CmdType 10202 and Value 1; the next handshake then
     * accepts even when the system is not waiting, and clears it.
     */
    private boolean isForceUpdateProgram = false;

    int lenBuf = 1024 * 4;
    /**
     * Total byte count announced by the header, passed to onStart.
     */
    long MaxLen = 0;
    int step = 1000;
    /**
     * Every read on a connection reuses this buffer, so each message overwrites the previous one.
     */
    byte[] databuff = new byte[lenBuf];
    byte[] msgOk = "ok".getBytes();

    public DownloadFileThread(Context context, int port, DownloadFilesCallback downloadFilesCallback) {
        this.port = port;
        this.downloadFilesCallback = downloadFilesCallback;
        this.context = context;

    }

    /**
     * Runs for each accepted connection, so currentSize and MaxLen start at zero for every
     * transfer.
     */
    private void init() {
        lenBuf = 1024 * 4;
        MaxLen = 0;
        currentSize = 0;
        step = 1000;
        databuff = new byte[lenBuf];
        msgOk = "ok".getBytes();


    }

    @Override
    public void run() {
        try {
            // A failure to bind or accept falls to the outer catch, which reports onError and ends
            // the thread; no further connections are served.
            server = new ServerSocket(port);

            Log.d("ender", "server getHostAddress:"+server.getInetAddress().getHostAddress());

            ConstData.IS_BOX_PLAY = true;

            while (true) {
                Socket socket = server.accept();//wait to accept
                init();
                // 一个连接出错只关掉这个连接,服务继续
                try {

                InputStream is = socket.getInputStream();//get inputstream

                // The first message is either JSON or a bare header made only of digits and a–f;
                // isNumeric tells the two apart.
                int len = is.read(databuff, 0, lenBuf);
                if (len < 0) {
                    is.close();
                    socket.close();
                    continue;
                }
                String strF = new String(databuff, 0, len, "GBK");
                Log.d("enderhttp", "str:" + strF);
                Gson gson = new Gson();
                ProgramPlayerInquireBean inquireBean = isNumeric(strF) ? null : gson.fromJson(strF, ProgramPlayerInquireBean.class);
                // The isNumeric test runs first, so a digit-only header, which left inquireBean
                // null, never reaches getCmdType.
                if (!isNumeric(strF) && Integer.valueOf(inquireBean.getCmdType()) == 10201) {
                    Log.e("busysys", "1111111111111111111>>>>>:" + ConstData.IS_SYSTEM_WAIT);
                    // When the system is not waiting, the reply carries result 0 and the transfer
                    // goes ahead only if a forced update was flagged earlier; when it is waiting,
                    // the reply carries result 1 and the transfer is accepted.
                    if (!ConstData.IS_SYSTEM_WAIT) {
                        OutputStream sos = socket.getOutputStream();
                        if (isForceUpdateProgram) {
                            isReceiveProgram = true;
                        } else {
                            isReceiveProgram = false;
                        }

                        // The length passed is the string's char count, which matches its byte
                        // count because the reply text is ASCII.
                        sos.write(("{\n" + "\t\"ClientType\": \"pc\",\n" + "\t\t\"CmdType\": \"10202\",\n" + "       \"result\": \"0\"\t\n" + "}").getBytes(), 0, ("{\n" + "\t\"ClientType\": \"pc\",\n" + "\t\t\"CmdType\": \"10202\",\n" + "       \"result\": \"0\"\t\n" + "}").length());
                        isForceUpdateProgram = false;
                    } else {
                        OutputStream sos = socket.getOutputStream();
                        Log.e("busysys", "闲状态--------------------------------------------------");
                        isReceiveProgram = true;
                        sos.write(("{\n" + "\t\"ClientType\": \"pc\",\n" + "\t\t\"CmdType\": \"10202\",\n" + "       \"result\": \"1\"\t\n" + "}").getBytes(), 0, ("{\n" + "\t\"ClientType\": \"pc\",\n" + "\t\t\"CmdType\": \"10202\",\n" + "       \"result\": \"1\"\t\n" + "}").length());

                    }
                    // When the system is not waiting, the client may insist with a second message:
                    // CmdType 10202 with Value 1 sets IS_BOX_PLAY and accepts, answered with
                    // result 1. Any other message leaves the earlier decision.
                    if (!ConstData.IS_SYSTEM_WAIT) {
                        Log.e("busysys", "mang状态--------------------------------------------------");

                        int len2 = is.read(databuff, 0, lenBuf);
                        if (len2 < 0) {
                            is.close();
                            socket.close();
                            continue;
                        }

                        String strF2 = new String(databuff, 0, len2, "GBK");
                        Log.d("enderhttp", "str2:" + strF2);

                        Gson gson2 = new Gson();
                        ProgramPlayerInquireBean inquireBean2 = gson2.fromJson(strF2, ProgramPlayerInquireBean.class);


                        if (10202 == Integer.valueOf(inquireBean2.getCmdType()) && 1 == Integer.valueOf(inquireBean2.getValue())) {
                            OutputStream sos = socket.getOutputStream();
                            ConstData.IS_BOX_PLAY = true;
                            isReceiveProgram = true;
                            sos.write(("{\n" + "\t\"ClientType\": \"pc\",\n" + "\t\t\"CmdType\": \"10202\",\n" + "       \"result\": \"1\"\t\n" + "}").getBytes(), 0, ("{\n" + "\t\"ClientType\": \"pc\",\n" + "\t\t\"CmdType\": \"10202\",\n" + "       \"result\": \"1\"\t\n" + "}").length());
                        }
                    }
                }


                // Without acceptance nothing more is read and the loop goes back to accept.
                if (isReceiveProgram) {
                    isReceiveProgram = false;

                    Log.e("busysys", "");
                    databuff[len] = 0;
                    // Reads the header, called the title here; a JSON title instead signals a
                    // forced update.
                    int titleLen = is.read(databuff, 0, lenBuf);
                    Log.d("busysys", "len2:" + titleLen);
                    if (titleLen < 0) {
                        is.close();
                        socket.close();
                        continue;
                    }

                    // The show-program intent goes out both as a global broadcast and as a local
                    // one.
                    Intent intent = new Intent(ConstData.SHOW_BOX_PROGRAM);
                    context.getApplicationContext().sendBroadcast(intent);
                    LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);

                    String StrTitle = new String(databuff, 0, titleLen, "GBK");
                    if (!isNumeric(StrTitle)) {
                        Gson gson3 = new Gson();
                        ProgramPlayerInquireBean titleBean = gson3.fromJson(StrTitle, ProgramPlayerInquireBean.class);


                        // IS_SYSTEM_STOP_Msg set here is cleared again when the file phase starts,
                        // while isForceUpdateProgram lasts until the next handshake.
                        if (Integer.valueOf(titleBean.getCmdType()) == 10202 && 1 == Integer.valueOf(titleBean.getValue())) {
                            OutputStream sos = socket.getOutputStream();
                            isForceUpdateProgram = true;
                            ConstData.IS_SYSTEM_STOP_Msg = true;
                            sos.write(("{\n" + "\t\"ClientType\": \"pc\",\n" + "\t\t\"CmdType\": \"10202\",\n" + "       \"result\": \"1\"\t\n" + "}").getBytes(), 0, ("{\n" + "\t\"ClientType\": \"pc\",\n" + "\t\t\"CmdType\": \"10202\",\n" + "       \"result\": \"1\"\t\n" + "}").length());
                        }
                    }


                    String fileLenglBit;//接收文件大小
                    String nTotalnumber;//收到的文件个数
                    String fileCount;//接收文件个数

                    // len is still the first message's length, so a first message under 8 bytes
                    // ends the connection.
                    if (len < 8) {
                        is.close();
                        socket.close();
                        continue;
                    }
                    // A digit-only title holds a 4-character hex count followed by the total size;
                    // e.g. "0003123456" gives 3 files and 123456 bytes. Otherwise both are cut
                    // from the buffer, which now holds the title bytes, up to the first message's
                    // length.
                    if ((isNumeric(StrTitle))) {
                        fileCount = StrTitle.substring(0, 4);
                        fileLenglBit = StrTitle.substring(4);
                    } else {
                        fileCount = new String(databuff, 0, 4);
                        fileLenglBit = new String(databuff, 4, len - 4).trim();
                    }


                    Log.e("busysys996", "databuff!!!!!!!!!!!!!!????>>>:" + new String(databuff, 0, 20));
                    Log.e("busysys996", "fileCount!!!!!!!!!!!!!!????>>>:" + fileCount);

                    // The count is hex, e.g. "000a" becomes "10"; a count that is not hex means no
                    // files are read.
                    if ((isNumeric(fileCount)))
                        nTotalnumber = (Integer.valueOf(Integer.parseInt(fileCount, 16)).toString());
                    else
                        nTotalnumber = "0";

                    Log.e("busysys996", "nTotalnumber????>>>:" + nTotalnumber);
                    // The size is parsed as decimal, and onStart is skipped when the size is not
                    // digit-only.
                    if (isNumeric(fileLenglBit)) {
                        MaxLen = Long.valueOf(fileLenglBit);
                        downloadFilesCallback.onStart(MaxLen);
                    }

                    //接受到新的数据，清空标志位
                    ConstData.IS_SYSTEM_STOP_Msg = false;
                    OutputStream out = socket.getOutputStream();

                    // Acknowledges the header before the old program files are deleted and the
                    // file loop starts.
                    out.write(msgOk, 0, msgOk.length);
                    int nTotal = Integer.parseInt(nTotalnumber);
                    clean_storage_file(ConstData.PROGRAME_BOX_FILE);
                    Log.e("busysys996", "string nTotalnumber>>bug>>>:" + nTotal);

                    // Each iteration handles one file: a text line, an ok, the raw bytes, then a
                    // final ok.
                    while ((nTotal--) > 0) {
                        downloadFilesCallback.onProgress(currentSize);
                        len = is.read(databuff, 0, lenBuf);//file message
                        Log.e("busysys996", "string readLenth>>>>>:" + len);
                        if (len < 0) break;
                        String str = new String(databuff, 0, len, "gb2312");
                        Log.e("busysys996", "string ssssssssssssssssss>>>>>:" + str);
                        // Expects a line like "file_name:a.mp4 file_size:2048". The text before
                        // file_size is split on ':' and its second part, trimmed, is the name,
                        // here "a.mp4"; get_file_number reads 2048 from the rest.
                        int sizeIndex = str.indexOf("file_size");
                        if (sizeIndex == -1) {
                            downloadFilesCallback.onError(new Exception("no file_size element"), "");

                            break;
                        }
                        String fileSizeField = str.substring(sizeIndex).trim();
                        String strFileName = str.substring(0, sizeIndex);

                        //Get file_name field substring
                        String[] fileName = strFileName.split(":");


                        long received = 0;
                        long fileLengthBit = get_file_number(fileSizeField);
                        if (fileLengthBit > 0) {
                            String filePath = ConstData.PROGRAME_BOX_FILE + fileName[1].trim();
                            File newFile = new File(filePath);
                            // Canonical paths resolve segments such as "..", so a name that leads
                            // outside the program directory stops the whole transfer.
                            if (!isInsideFolder(ConstData.PROGRAME_BOX_FILE, newFile)) {
                                downloadFilesCallback.onError(new Exception("invalid file name"), filePath);
                                break;
                            }
                            // Tells the sender to start the file's bytes, and is sent only after
                            // the name has passed the check.
                            out.write(msgOk, 0, msgOk.length);

                            if (!newFile.getParentFile().exists()) {
                                newFile.getParentFile().mkdirs();
                            }
                            FileOutputStream output = new FileOutputStream(newFile);
                            downloadFilesCallback.onSingleFileStart(filePath, fileLengthBit);
                            // Ends once received reaches the announced size, replying ok, or when
                            // the stream ends.
                            while ((len = is.read(databuff, 0, lenBuf)) > 0) {
                                if (ConstData.IS_SYSTEM_STOP_Msg == false) {
                                    output.write(databuff, 0, len);
                                    received += len;
                                    //显示接收的文件大小
                                    downloadFilesCallback.onSingleFileProgress(filePath, received);
                                    step += len;
                                    currentSize += len;
                                    downloadFilesCallback.onProgress(currentSize);
                                } else {
                                    // When the app raises IS_SYSTEM_STOP_Msg, received is pushed
                                    // past the size, so the next check sends ok and leaves; the
                                    // file keeps only what was already written.
                                    received = fileLengthBit + 1;
                                }
                                if (received >= fileLengthBit) {
                                    out.write(msgOk, 0, msgOk.length);
                                    Log.e("busysys", "1111111111111111111111111111111");
                                    break;
                                }
                            }
                            // Runs for stopped or short files too.
                            downloadFilesCallback.onSingleFileComplete(filePath);
                            Log.e("busysys", "finish2");
                            output.flush();
                            output.close();
                            // A stop ends the whole transfer, not only the current file.
                            if (ConstData.IS_SYSTEM_STOP_Msg) {
                                break;
                            }
                        } else {

                            // A size of 0 or less closes the connection and ends the file loop.
                            is.close();
                            out.close();
                            socket.close();
                            downloadFilesCallback.onError(new Exception("file size is 0"), "");
                            break;
                        }
                    }
                    // Reached after every way out of the loop, including the error breaks, so
                    // onFinish follows those too; the stop flag is cleared for the next transfer.
                    is.close();
                    out.close();
                    socket.close();
                    ConstData.IS_SYSTEM_STOP_Msg = false;
                    Log.e("busysys", "finish");
                    downloadFilesCallback.onFinish();

                }

                } catch (IOException | RuntimeException e) {
                    // Malformed JSON or numbers throw RuntimeExceptions, which also land here.
                    Log.d("ender", "e2:" + e.getMessage());
                    downloadFilesCallback.onError(e, "");
                    socket.close();
                }
            }
        } catch (IOException e) {
            Log.d("ender", "e1:" + e.getMessage());
            downloadFilesCallback.onError(e, "");

            e.printStackTrace();
            return;
        }
    }

    /**
     * 清楚节目文件目录
     *
     * @param fileprgram 目录
     */


    public static void clean_storage_file(String fileprgram) {
        Log.e("MyUsbActivity", " clean exists program file" + fileprgram);
        File file = new File(fileprgram);
        // Deletes each direct entry of an existing directory; a path that is not a directory is
        // passed to mkdirs instead.
        if (file.isDirectory()) {

            Log.e("MyUsbActivity", " file.listFiles()》》》》》》》》" + file.listFiles());
            File[] files = file.listFiles();
            Log.e("MyUsbActivity", " files.length》》》》》》》》" + files.length);
            for (int i = 0; i < files.length; i++) {

                files[i].delete();
            }
        } else {
            file.mkdirs();
        }

    }

    /**
     * 字符串":"后面的数值
     */

    int get_file_number(String field) {
        int index = 0;
        if (field == null) return -1;

        // Takes the text after the first ':', e.g. "file_size: 2048" gives 2048; null gives -1.
        index = field.indexOf(':');
        field = field.substring(index + 1);
        return (Integer.valueOf(field.trim()));

    }

    /**
     * Compares canonical paths with a trailing separator on the base, so "/box/a" passes for base
     * "/box" but "/box2/a" and "/box/../x" do not.
     */
    private static boolean isInsideFolder(String base, File file) throws IOException {
        String basePath = new File(base).getCanonicalPath();
        String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }

    /**
     * True only when every character is a digit or a lowercase a–f letter, so uppercase hex and
     * JSON text fail.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9a-f]*");
        if (!pattern.matcher(str).matches()) {
            return false;
        } else {
            return true;
        }

    }
}
