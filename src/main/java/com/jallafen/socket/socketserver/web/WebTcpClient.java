/*
 * Keeps one framed TCP connection to a server. startConn opens the socket on a thread pool, then
 * starts a listen loop on that pool and, when needReConn is set, a separate heart thread. Outgoing
 * strings and heart beats are framed by ByteArrayHandle. Incoming frames are read head first, then
 * the rest, and their bodies go to the TcpSocketListener as text decoded with charsetName. The
 * isRun flag, shared by the listen loop, the heart thread and closeTcpSocket, marks a live
 * connection. closeTcpSocket either asks the delegate for an address, which leads back to
 * startConn through onChange, or shuts the pool down.
 */
package com.jallafen.socket.socketserver.web;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.TcpSocketListener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class WebTcpClient implements GetWebAddressCallback {

    public static final String TAG = "WebTcpClient";
    private String username = "";
    private String serverIP = "";
    private int serverPort = -1;
    private boolean isRun = false;
    private Socket socket;
    private PrintWriter pw;
    private Runnable connRun;
    private Runnable msgRun;
    private Runnable sendMsgRun;
    private OutputStream out;
    private InputStream is;
    private DataInputStream dis;
    /**
     * Holds the byte count from the latest header read; the header loop steps forward by it.
     */
    private int rcvLen = 0;
    private byte[] buff = new byte[4096];
    private String rcvMsg;
    /**
     * Passed to Socket.setSoTimeout at connect time; 0 means reads block with no timeout.
     */
    private int soTimeOut = 0;
    private String charsetName = "utf-8";
    private int numberOfCores = Runtime.getRuntime().availableProcessors();   //获取当前设备的CPU核心数
    private int keepAliveTime = 1;                                      //闲置超时时长
    private BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(); //等待队列
    /**
     * When true, a connection starts the heart thread, and closeTcpSocket reconnects instead of
     * shutting the pool down.
     */
    private boolean needReConn = false;
    /**
     * Counted in seconds: closeTcpSocket sleeps reConnTime * 1000 ms before each reconnection
     * attempt, so 10 gives 10000 ms.
     */
    private int reConnTime = 10;//xx秒后重新连接socket
    /**
     * The queue is unbounded, so the pool never grows past its core size. The listen loop keeps
     * one thread busy for the whole connection, so the core has one thread more than numberOfCores
     * and connect and send tasks still run on a single-core device.
     */
    ExecutorService executorService = new ThreadPoolExecutor(numberOfCores + 1, numberOfCores * 2, keepAliveTime, TimeUnit.SECONDS, taskQueue);
    private WebTcpClientDelegate delegate;
    private TcpSocketListener tcpSocketListener;
    private TcpAddress tcpAddress;
    private String mInfoHeartPacket;
    /**
     * At -1 only heartString beats are sent. A value n sends mInfoHeartPacket, then n heartString
     * beats, and repeats.
     */
    private int mInfoHeartPacketCount = -1;
    /**
     * Counts the beats sent since the last frame whose text equals heartACKString; the heart
     * thread closes the socket once it passes 5.
     */
    private int heartACKCount = 0;
    private String heartString = "test";
    private String heartACKString = "1112";


    /**
     * Frames outgoing messages and heart beats and parses incoming frames, using the default head
     * and tail.
     */
    ByteArrayHandle byteArrayHandle = new ByteArrayHandle();

    public WebTcpClient(String server_IP, int server_Port) {
        this.serverIP = server_IP;
        this.serverPort = server_Port;

        // This default listener only logs. setTcpSocketListener replaces it and should be called
        // before startConn.
        tcpSocketListener = new TcpSocketListener() {
            @Override
            public void onTcpConnected(String severIP, int sPort) {
                LogZzq.e(TAG, "ip:" + severIP + " port:" + sPort);
            }

            @Override
            public void onConnException(Exception e) {
                LogZzq.e(TAG, e.toString());
            }

            @Override
            public void onMessage(String message) {
                LogZzq.i(TAG, message);
            }

            @Override
            public void onListenerException(Exception e) {
                LogZzq.e(TAG, e.toString());
            }

            @Override
            public void onSendMsgSuccess(String message) {

            }

            @Override
            public void onSendMsgException(Exception e) {
                LogZzq.e(TAG, e.toString());
            }

            @Override
            public void onCloseException(Exception e) {
                LogZzq.e(TAG, e.toString());
            }
        };

    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setDelegate(WebTcpClientDelegate delegate) {
        this.delegate = delegate;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    public void setServerPort(int serverPort) {
        this.serverPort = serverPort;
    }

    public void setSoTimeOut(int soTimeOut) {
        this.soTimeOut = soTimeOut;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public void setNeedReConn(boolean needReConn) {
        this.needReConn = needReConn;
    }

    public void setReConnTime(int reConnTime) {
        this.reConnTime = reConnTime;
    }

    public void setTcpSocketListener(TcpSocketListener tcpSocketListener) {
        this.tcpSocketListener = tcpSocketListener;
    }

    public int getmInfoHeartPacketCount() {
        return mInfoHeartPacketCount;
    }

    public void setmInfoHeartPacketCount(int mInfoHeartPacketCount) {
        this.mInfoHeartPacketCount = mInfoHeartPacketCount;
    }

    public String getmInfoHeartPacket() {
        return mInfoHeartPacket;
    }

    public void setmInfoHeartPacket(String mInfoHeartPacket) {
        this.mInfoHeartPacket = mInfoHeartPacket;
    }

    /**
     * Schedules the connect on the pool and returns at once. serverIP, serverPort, soTimeOut and
     * needReConn are read when the task runs, so set them first.
     */
    public void startConn() {
        LogZzq.e("ender", username + "startConn*****************");
        connRun = new Runnable() {

            @Override
            public void run() {

                // isRun stays true while a listen loop runs, so a second connection is refused and
                // reported instead.
                if (isRun) {
                    tcpSocketListener.onConnException(new Exception(username + "已经有一个socket连接了"));
                    return;
                }
                try {
                    socket = new Socket(serverIP, serverPort);

                    socket.setSoTimeout(soTimeOut);
                    // pw and out wrap the same socket output stream. startListen checks pw and
                    // closeTcpSocket closes it, but frames are written through out.
                    pw = new PrintWriter(socket.getOutputStream(), true);
                    out = socket.getOutputStream();
                    is = socket.getInputStream();
                    dis = new DataInputStream(is);
                    // startListen sets isRun, which the heart thread needs before it starts;
                    // otherwise its while loop would exit at once.
                    startListen();
                    if (needReConn) {
                        new MyHeartThread().start();
                    }

                    if (tcpSocketListener != null)
                        tcpSocketListener.onTcpConnected(serverIP, serverPort);

                } catch (Exception e) {
                    if (tcpSocketListener != null)
                        tcpSocketListener.onConnException(e);
                    // Any connect failure goes through closeTcpSocket. With needReConn and a
                    // delegate, a new address is requested after reConnTime seconds.
                    closeTcpSocket();
                }
            }
        };
        executorService.execute(connRun);

    }

    /**
     * Sends one frame every 5 s while isRun, until its unanswered beats close the socket. With
     * mInfoHeartPacketCount 3 the order is: info packet, three heartString beats, info packet, and
     * so on.
     */
    private class MyHeartThread extends Thread {

        @Override
        public void run() {
            super.run();
            // Starting equal to mInfoHeartPacketCount makes the first frame the info packet.
            int countTemp = mInfoHeartPacketCount;

            while (isRun) {
                try {
                    if (mInfoHeartPacketCount == -1) {
                        byte[] contentBytes = heartString.getBytes();
                        byte[] writerMsg = byteArrayHandle.encode(contentBytes);
                        out.write(writerMsg);
                        // Only heartString beats count toward the limit; info packets do not.
                        heartACKCount++;
                        LogZzq.d("ender", username + "send -1 heart msg:" + heartString);
                    } else {
                        if (countTemp == mInfoHeartPacketCount) {
                            byte[] contentBytes = mInfoHeartPacket.getBytes();
                            byte[] writerMsg = byteArrayHandle.encode(contentBytes);
                            out.write(writerMsg);
                            LogZzq.d("ender", username + "send heart msg:" + mInfoHeartPacket);
                            countTemp = 0;
                        } else {
                            byte[] contentBytes = heartString.getBytes();
                            byte[] writerMsg = byteArrayHandle.encode(contentBytes);
                            out.write(writerMsg);
                            LogZzq.d("ender", username + "send heart msg:" + heartString);
                            countTemp++;
                            heartACKCount++;
                        }
                    }
                    out.flush();
                    // With mInfoHeartPacketCount at -1 and a beat every 5 s, the sixth unanswered
                    // beat, about 25 s after the first, closes the connection.
                    if (heartACKCount > 5) {
                        heartACKCount = 0;
                        closeTcpSocket();
                        // The reconnection starts its own heart thread, so this one ends here.
                        break;
                    }
                } catch (Exception e) {
                    // A failed write is reported, and the loop keeps going while isRun holds.
                    if (tcpSocketListener != null)
                        tcpSocketListener.onSendMsgException(e);
                }
                try {
                    sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Needs the socket and streams set by the connect task. It sets isRun and runs the read loop
     * on the pool until isRun is cleared.
     */
    private void startListen() {
        if (isRun) {
            if (tcpSocketListener != null)
                tcpSocketListener.onListenerException(new Exception(username + "当前消息监听尚未停止，无法执行startListen()"));
            return;
        }

        if (socket == null || pw == null || is == null) {
            if (tcpSocketListener != null)
                tcpSocketListener.onListenerException(new Exception(username + "socket初始化失败，无法执行startListen()"));
            return;
        }

        isRun = true;
        msgRun = new Runnable() {

            @Override
            public void run() {
                byte[] header;
                while (isRun) {
                    try {
                        // Reads the 8-byte head and length first. read may return fewer bytes than
                        // asked, so the loop continues from offset i until all 8 arrive.
                        header = new byte[8];
                        for (int i = 0; i < 8; i += rcvLen) {
                            rcvLen = dis.read(buff, 0, 8 - i);
                            System.arraycopy(buff, 0, header, i, rcvLen);
                        }
                        // header already holds 8 of the 12 overhead bytes, so this is the body
                        // length plus 4 tail bytes; a 10-byte body gives 14.
                        int restLength = byteArrayHandle.getDataLenth(header);
                        if (restLength == 0) {//单包,不需要对多包进行拼接，直接解析展示数据
                            byte[] rcvMsgBytes = byteArrayHandle.decode(header);
                            if (rcvMsgBytes != null) {
                                rcvMsg = new String(rcvMsgBytes, 0, rcvMsgBytes.length, charsetName);
                            } else {
                                continue;
                            }

                            LogZzq.d("ender", username + "onRecive msg:" + rcvMsg);

                            tcpSocketListener.onMessage(rcvMsg);
                        } else if (restLength > 0) { //多包，需要将剩余数据接收完，重新拼包后解析
                            // Initial capacity is capped at the header plus one buffer, so a large
                            // declared length does not allocate memory up front; the stream grows
                            // as bytes arrive.
                            ByteArrayOutputStream packet = new ByteArrayOutputStream(header.length + Math.min(restLength, buff.length));
                            packet.write(header, 0, header.length);
                            int readLen;
                            int remaining = restLength;
                            while (remaining > 0) {
                                // Reads exactly remaining bytes, in chunks of at most 4096, so the
                                // next frame's bytes stay in the stream.
                                readLen = dis.read(buff, 0, Math.min(remaining, buff.length));
                                // End of stream in the middle of a frame throws here, and the
                                // catch turns that into a listener exception and a close.
                                if (readLen < 0) {
                                    throw new EOFException();
                                }
                                packet.write(buff, 0, readLen);
                                remaining -= readLen;
                            }
                            byte[] frame = packet.toByteArray();
                            byte[] rcvMsgBytes = byteArrayHandle.decode(frame);
                            rcvMsg = new String(rcvMsgBytes, 0, rcvMsgBytes.length, charsetName);
                            // A frame whose text equals heartACKString resets the unanswered-beat
                            // count, and it is still delivered to onMessage.
                            if (heartACKString != null) {
                                if (rcvMsg.equals(heartACKString)) {
                                    heartACKCount = 0;
                                }
                            }
                            LogZzq.d("ender", username + "onRecive msg:" + rcvMsg);
                            tcpSocketListener.onMessage(rcvMsg);
                        }
                    } catch (Exception e) {
                        // Any read or decode error ends this connection; closeTcpSocket clears
                        // isRun, which stops this loop.
                        tcpSocketListener.onListenerException(e);
                        closeTcpSocket();
                    }
                }
            }
        };
        executorService.execute(msgRun);

    }


    /**
     * Encodes with the platform default charset, not charsetName, and writes one frame on a pool
     * thread. Success is reported as soon as write returns.
     */
    public void sendMsgNoLn(final String msg) {
        sendMsgRun = new Runnable() {
            @Override
            public void run() {
                try {
                    LogZzq.d("ender", username + "send msg:" + msg);
                    byte[] contentBytes = msg.getBytes();
                    byte[] writerMsg = byteArrayHandle.encode(contentBytes);
                    out.write(writerMsg);
                    if (tcpSocketListener != null)
                        tcpSocketListener.onSendMsgSuccess(msg);

                } catch (Exception e) {
                    if (tcpSocketListener != null)
                        tcpSocketListener.onSendMsgException(e);
                }
            }
        };
        executorService.execute(sendMsgRun);
    }


    /**
     * Frames and reports exactly as sendMsgNoLn does.
     */
    public void sendMsg(final String msg) {
        sendMsgRun = new Runnable() {
            @Override
            public void run() {
                try {
                    LogZzq.d("ender", username + "send msg:" + msg);
                    byte[] contentBytes = msg.getBytes();
                    byte[] writerMsg = byteArrayHandle.encode(contentBytes);
                    out.write(writerMsg);
                    if (tcpSocketListener != null)
                        tcpSocketListener.onSendMsgSuccess(msg);

                } catch (Exception e) {
                    if (tcpSocketListener != null)
                        tcpSocketListener.onSendMsgException(e);
                }
            }
        };
        executorService.execute(sendMsgRun);
    }

    /**
     * Runs on the calling thread, which can be the listen loop, the heart thread or the connect
     * task. With needReConn it blocks that thread for reConnTime seconds.
     */
    public void closeTcpSocket() {
        try {
            // Cleared first so the listen loop and the heart thread stop on their next check.
            isRun = false;

            pw.close();
            out.close();
            is.close();
            dis.close();
            socket.close();

        } catch (Exception e) {
            if (tcpSocketListener != null)
                tcpSocketListener.onCloseException(e);
        } finally {
            if (needReConn && !isRun) {

                try {

                    Thread.sleep(reConnTime * 1000);
                    if (delegate != null) {
                        // The delegate is expected to answer through onChange, which stores the
                        // address and calls startConn.
                        delegate.getTcpAddress(this);
                    }
                } catch (Exception e) {
                    if (tcpSocketListener != null)
                        tcpSocketListener.onCloseException(e);
                    // If the delegate call throws, startConn is scheduled every reConnTime seconds
                    // until a connection sets isRun.
                    while (!isRun) {
                        try {
                            Thread.sleep(reConnTime * 1000);
                            startConn();
                        } catch (Exception e1) {
                            if (tcpSocketListener != null)
                                tcpSocketListener.onCloseException(e1);

                        }
                    }
                }
            } else {
                // After shutdownNow the pool rejects new tasks, so this client cannot connect or
                // send again.
                executorService.shutdownNow();
            }
        }

    }

    /**
     * Stores the new address, then reconnects through startConn.
     */
    @Override
    public void onChange(String ip, int port) {
        this.serverIP = ip;
        this.serverPort = port;

        startConn();
    }

}
