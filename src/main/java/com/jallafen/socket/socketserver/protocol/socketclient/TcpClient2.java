package com.jallafen.socket.socketserver.protocol.socketclient;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.TcpSocketListener2;
import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Controller-side client of the box's binary service (ProtocolTcpServer, port 11586). It reads
 * whole frames [cmd u16][len u32][body] and passes each one, header included, to its
 * ClientMessageHandle and then to the listener's onMessage(byte[]). Requests are sent through
 * getClientMessageHandle(); connect first with startConn and wait for onTcpConnected.
 */
public class TcpClient2 {

    public static final String TAG = "TcpClient2";
    private static final int FRAME_HEAD_LENTH = CommondConstants.COMMOND_LENTH + CommondConstants.HEAD_LENTH;
    private String serverIP;
    private int serverPort;
    private boolean isRun = false;
    private Socket socket;
    private OutputStream out;
    private DataInputStream dis;
    private ExecutorService executorService = Executors.newCachedThreadPool();
    private TcpSocketListener2 tcpSocketListener;
    private ClientMessageHandle clientMessageHandle;

    public TcpClient2(String server_IP, int server_Port) {
        this.serverIP = server_IP;
        this.serverPort = server_Port;
        clientMessageHandle = new ClientMessageHandle(this);
    }

    public ClientMessageHandle getClientMessageHandle() {
        return clientMessageHandle;
    }

    public void setTcpSocketListener(TcpSocketListener2 tcpSocketListener) {
        this.tcpSocketListener = tcpSocketListener;
    }

    public void startConn() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    socket = new Socket(serverIP, serverPort);
                    out = socket.getOutputStream();
                    dis = new DataInputStream(socket.getInputStream());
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
                byte[] head = new byte[FRAME_HEAD_LENTH];
                while (isRun) {
                    try {
                        dis.readFully(head);
                        int lenth = ByteUtil.byteToInt(Arrays.copyOfRange(head, CommondConstants.COMMOND_LENTH, FRAME_HEAD_LENTH));
                        byte[] frame = new byte[FRAME_HEAD_LENTH + lenth];
                        System.arraycopy(head, 0, frame, 0, FRAME_HEAD_LENTH);
                        dis.readFully(frame, FRAME_HEAD_LENTH, lenth);
                        clientMessageHandle.handleMessage(frame);
                        if (tcpSocketListener != null)
                            tcpSocketListener.onMessage(frame);
                    } catch (Exception e) {
                        if (tcpSocketListener != null)
                            tcpSocketListener.onListenerException(e);
                        if (isRun) {
                            closeTcpSocket();
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes one ready-made frame (ReqBaseBean.getByte()) as is. Called from ClientMessageHandle's
     * own threads, so writes are serialised here.
     */
    public synchronized void sendMsg(byte[] msg) {
        try {
            LogZzq.d("ender", TAG + " send len:" + msg.length);
            out.write(msg);
            out.flush();
            if (tcpSocketListener != null)
                tcpSocketListener.onSendMsgSuccess(msg);
        } catch (Exception e) {
            if (tcpSocketListener != null)
                tcpSocketListener.onSendMsgException(e);
        }
    }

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
        executorService.shutdownNow();
    }
}
