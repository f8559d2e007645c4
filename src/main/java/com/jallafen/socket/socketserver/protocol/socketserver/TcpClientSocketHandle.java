package com.jallafen.socket.socketserver.protocol.socketserver;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.ISender;
import com.jallafen.socket.socketserver.protocol.CommondConstants;
import com.jallafen.socket.socketserver.protocol.bean.TcpMessageData;
import com.jallafen.socket.socketserver.utils.ByteUtil;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

/**
 * One thread per accepted connection on ProtocolTcpServer. It reads whole frames
 * [cmd u16][len u32][body] and hands each one, header included, to this connection's
 * TcpClientHandMessage, which answers through sendData.
 */
public class TcpClientSocketHandle extends Thread implements ISender {
    private static final int FRAME_HEAD_LENTH = CommondConstants.COMMOND_LENTH + CommondConstants.HEAD_LENTH;
    private Socket socket;
    private TcpClientHandMessage tcpClientHandMessage;

    public Socket getSocket() {
        return socket;
    }

    public TcpClientSocketHandle(Socket socket) {
        this.socket = socket;
        tcpClientHandMessage = new TcpClientHandMessage(this);
    }

    @Override
    public void run() {
        super.run();
        try {
            DataInputStream dataInputStream = new DataInputStream(socket.getInputStream());
            String ip = ((InetSocketAddress) socket.getRemoteSocketAddress()).getAddress().getHostAddress();
            byte[] head = new byte[FRAME_HEAD_LENTH];
            while (!socket.isClosed() && !socket.isInputShutdown()) {
                // readFully 在对方关闭时抛 EOFException，结束循环
                dataInputStream.readFully(head);
                int lenth = ByteUtil.byteToInt(Arrays.copyOfRange(head, CommondConstants.COMMOND_LENTH, FRAME_HEAD_LENTH));
                byte[] frame = new byte[FRAME_HEAD_LENTH + lenth];
                System.arraycopy(head, 0, frame, 0, FRAME_HEAD_LENTH);
                dataInputStream.readFully(frame, FRAME_HEAD_LENTH, lenth);
                TcpMessageData tcpMessageData = new TcpMessageData();
                tcpMessageData.ip = ip;
                tcpMessageData.data = frame;
                tcpClientHandMessage.handleReciveMessage(tcpMessageData);
            }
        } catch (EOFException e) {
            LogZzq.d("ender", "TcpClientSocketHandle: peer closed");
        } catch (Exception e) {
            // 读写出错或帧不合法：记录后关闭这条连接
            LogZzq.e("ender", "TcpClientSocketHandle:" + e.getMessage());
        }

        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the text as is, no line terminator.
     */
    @Override
    public synchronized void sendData(String sendData) {
        sendData(sendData.getBytes());
    }

    @Override
    public synchronized void sendData(byte[] sendData) {
        if (socket != null && !socket.isClosed()) {
            try {
                OutputStream outputStream = socket.getOutputStream();
                outputStream.write(sendData);
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
