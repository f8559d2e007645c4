/*
 * Serves one accepted TCP connection. run reads raw chunks from the socket and hands each to the
 * OnReciveMessageListener together with the peer's IP. The sendData methods write strings or bytes
 * back on the same socket from the caller's thread. The read loop ends on end of stream or on an
 * I/O error, and the socket is closed whenever run returns.
 */
package com.jallafen.socket.socketserver.client.ruter;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.ISender;
import com.jallafen.socket.listener.OnReciveMessageListener;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;

public class TcpClientSocketThread extends Thread implements ISender {
    private Socket socket;
    private OnReciveMessageListener onReciveMessageListener;

    /**
     * TcpServer uses the socket to test whether the connection has closed and to close it when
     * stopping.
     */
    public Socket getSocket() {
        return socket;
    }

    //保存socket,并绑定回调
    public TcpClientSocketThread(Socket socket, OnReciveMessageListener onReciveMessageListener) {
        this.socket = socket;
        this.onReciveMessageListener = onReciveMessageListener;
    }

    @Override
    public void run() {
        super.run();
        InputStream stream;
        try {
            stream = socket.getInputStream();
            DataInputStream dataInputStream = new DataInputStream(stream);
            // Reads are not framed. Each read returns up to 1024 bytes, so one sent message may
            // arrive as several callbacks, or several messages as one.
            byte[] data = new byte[1024];
            int temp;
            LogZzq.d("ender", "start rcv");
            while (!socket.isClosed() && !socket.isInputShutdown()) {
                try {
                    temp = dataInputStream.read(data);
                    if (temp == -1) {
                        LogZzq.d("ender", "temp:" + temp);
                        break;
                    } else {
                        // Decoded with the platform default charset, using only the temp bytes
                        // read this time.
                        String message = new String(data,0,temp);
                        LogZzq.d("ender", "temp:" + temp);
                        String ip=((InetSocketAddress) socket.getRemoteSocketAddress()).getAddress().getHostAddress();

                        //接收到的数据通过接口回调
                        if(onReciveMessageListener!=null)
                            onReciveMessageListener.onReciverMessage(ip,message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    try {
                        // Closing here makes isClosed true, so the loop ends instead of retrying
                        // the failed read.
                        socket.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();

                    }
                }
            }
        } catch (IOException e) {
            LogZzq.e("ender","TcpClientSocketThread:" + e.getMessage());
            try {
                socket.close();
            } catch (IOException e1) {
                e1.printStackTrace();

            }

            e.printStackTrace();
        }

        try {
            // Reached on every exit path; closing a socket that is already closed has no effect.
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /*发送消息的方法*/
    @Override
    public void sendData(String sendData) {
        if (socket != null && !socket.isClosed()) {
            try {
                //也可以用BufferedWriter,跟BufferedReader一样效果一样
                //取得socket的输出流
                PrintWriter write = new PrintWriter(socket.getOutputStream(), true);
//                写入
                write.write(sendData);
//                刷新流
                write.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void sendData(byte[] sendData) {
        if (socket != null && !socket.isClosed()) {
            try {
                int temp;
                // Copies through a 4 KB buffer: 10000 bytes go out as writes of 4096, 4096 and
                // 1808.
                byte[] data = new byte[1024 * 4];
                ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(sendData);
                OutputStream outputStream = socket.getOutputStream();
                while ((temp = byteArrayInputStream.read(data)) != -1) {
                    outputStream.write(data, 0, temp);
                }
                outputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
