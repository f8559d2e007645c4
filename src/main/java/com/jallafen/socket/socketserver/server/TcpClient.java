package com.jallafen.socket.socketserver.server;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.TcpSocketListener;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Plain-text TCP client (BoxServer registers with the controller on 11583 through it). Same
 * shape as web.WebTcpClient, but with no framing and no heartbeat: text goes out as raw bytes and
 * each chunk read is passed to onMessage. Connect, listen and send run on executorService.
 */
public class TcpClient {

    public static final String TAG = "TcpClient";
    private String serverIP;
    private int serverPort;
    private boolean isRun = false;
    private Socket socket;
    private OutputStream out;
    private InputStream is;
    private byte[] buff = new byte[4096];
    private String charsetName = "utf-8";
    private boolean needReConn = false;
    /**
     * In seconds.
     */
    private int reConnTime = 10;
    private ExecutorService executorService = Executors.newCachedThreadPool();
    private TcpSocketListener tcpSocketListener;

    public TcpClient(String server_IP, int server_Port) {
        this.serverIP = server_IP;
        this.serverPort = server_Port;
    }

    public void setTcpSocketListener(TcpSocketListener tcpSocketListener) {
        this.tcpSocketListener = tcpSocketListener;
    }

    public void setNeedReConn(boolean needReConn) {
        this.needReConn = needReConn;
    }

    public void setCharsetName(String charsetName) {
        this.charsetName = charsetName;
    }

    public void startConn() {
        LogZzq.d("ender", TAG + " startConn " + serverIP + ":" + serverPort);
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (isRun) {
                    if (tcpSocketListener != null)
                        tcpSocketListener.onConnException(new Exception("已经有一个socket连接了"));
                    return;
                }
                try {
                    socket = new Socket(serverIP, serverPort);
                    out = socket.getOutputStream();
                    is = socket.getInputStream();
                    startListen();
                    if (tcpSocketListener != null)
                        tcpSocketListener.onTcpConnected(serverIP, serverPort);
                } catch (Exception e) {
                    if (tcpSocketListener != null)
                        tcpSocketListener.onConnException(e);
                    closeTcpSocket();
                }
            }
        });
    }

    private void startListen() {
        isRun = true;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                while (isRun) {
                    try {
                        int rcvLen = is.read(buff);
                        if (rcvLen < 0) {
                            throw new Exception("socket closed by peer");
                        }
                        String rcvMsg = new String(buff, 0, rcvLen, charsetName);
                        LogZzq.d("ender", TAG + " onRecive msg:" + rcvMsg);
                        if (tcpSocketListener != null)
                            tcpSocketListener.onMessage(rcvMsg);
                    } catch (Exception e) {
                        if (tcpSocketListener != null)
                            tcpSocketListener.onListenerException(e);
                        // After closeTcpSocket the read fails too; only close once.
                        if (isRun) {
                            closeTcpSocket();
                        }
                    }
                }
            }
        });
    }

    /**
     * Sends the text as is, encoded with charsetName, with no line ending and no framing.
     */
    public void sendMsgNoLn(final String msg) {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    LogZzq.d("ender", TAG + " send msg:" + msg);
                    out.write(msg.getBytes(charsetName));
                    out.flush();
                    if (tcpSocketListener != null)
                        tcpSocketListener.onSendMsgSuccess(msg);
                } catch (Exception e) {
                    if (tcpSocketListener != null)
                        tcpSocketListener.onSendMsgException(e);
                }
            }
        });
    }

    /**
     * Stops the listen loop and closes the socket. With needReConn it connects again after
     * reConnTime seconds; otherwise the executor is shut down and this instance is finished.
     */
    public void closeTcpSocket() {
        isRun = false;
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (Exception e) {
            if (tcpSocketListener != null)
                tcpSocketListener.onCloseException(e);
        }
        if (needReConn) {
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(reConnTime * 1000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    if (needReConn) {
                        startConn();
                    }
                }
            });
        } else {
            executorService.shutdownNow();
        }
    }
}
