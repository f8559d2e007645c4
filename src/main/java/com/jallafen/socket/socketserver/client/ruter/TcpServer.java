/*
 * Accepts TCP connections on port 11583 unless another port is given, and gives each connection
 * its own TcpClientSocketThread. The threads are kept in a map keyed by the peer's IP so that
 * sendData can reach them. The constructor binds the ServerSocket, and run loops on accept until
 * stopRecive clears isWorking and closes the socket. Entries whose socket has closed are pruned
 * only when the next connection arrives, and stopping closes and removes every client.
 */
package com.jallafen.socket.socketserver.client.ruter;

import com.solratro.zzqlog.log.LogZzq;
import com.jallafen.socket.listener.OnReciveMessageListener;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 在服务端创建一个socket 循环调用accept()等待客户端连接
 * 客户端创建一个socket,通过构造函数连接服务端
 */
public class TcpServer extends Thread {
    private static final int LISTEN_PORT = 11583;
    private int port = LISTEN_PORT;
    private OnReciveMessageListener onReciveMessageListener;
    private ServerSocket serverSocket;
    private boolean isWorking = true;
    /**
     * Holds one entry per IP. A new connection from the same address replaces the older entry,
     * while the older thread keeps running on its own socket.
     */
    private Map<String, TcpClientSocketThread> socketHashMap = new HashMap<String, TcpClientSocketThread>();


    public TcpServer() {
        init();
    }

    public TcpServer(int port) {
        this.port = port;
        init();
    }

    public void registOnReciverMessageListener(OnReciveMessageListener onReciveMessageListener) {
        this.onReciveMessageListener = onReciveMessageListener;
    }

    public void unRegistOnReciverMessageListener() {
        onReciveMessageListener = null;
    }

    //stop
    public void stopRecive() {
        isWorking = false;
        try {
            stopAllClient();
            // Closing the server socket makes a blocked accept throw, which lets the accept loop
            // leave through its catch block.
            if (serverSocket != null)
                serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    private void init() {
        try {
            // If binding fails, serverSocket stays null and the error is only logged; run() then
            // ends at once and stopRecive only stops the clients.
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            e.printStackTrace();

        }
    }

    /*接收消息的方法*/
    private void receviedByTcp() {
        try {
            while (isWorking) {
                //接受客户端连接,没有的话就卡在这里了
                Socket socket = serverSocket.accept();
                String ip=((InetSocketAddress) socket.getRemoteSocketAddress()).getAddress().getHostAddress();
                // Pruning happens here, before the new client is stored, so closed connections
                // stay in the map until the next accept.
                removeLostSocket();

                // The thread below gets the listener registered at this moment. Registering a
                // different one later does not reach connections that are already running.
                LogZzq.d("ender","connect ip:"+ ip);
//                生成socket线程, 绑定回调
                TcpClientSocketThread tcpClientSocketThread = new TcpClientSocketThread(socket, onReciveMessageListener);
                //开启子线程去监听该套接字
                tcpClientSocketThread.start();
                socketHashMap.put(ip, tcpClientSocketThread);
            }
            stopAllClient();
            serverSocket.close();

        } catch (IOException e) {
            e.printStackTrace();
            if (serverSocket != null) {
                try {
                    stopAllClient();

                    serverSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();

                }
            }

        }
    }

    /*发送消息的方法*/
    public void sendData(String ip, String sendData) {
        // ip must have an entry. For an unknown ip, get returns null and the call throws
        // NullPointerException.
        socketHashMap.get(ip).sendData(sendData);
    }

    /*发送消息的方法*/
    public void sendData(String ip, byte[] sendData) {
        socketHashMap.get(ip).sendData(sendData);
    }

    /*结束全部线程*/
    private void stopAllClient() {
        if (socketHashMap.size() <= 0) {
            return;
        }
        Iterator<Map.Entry<String, TcpClientSocketThread>> iterator = socketHashMap.entrySet().iterator();
        while (iterator.hasNext()) {

            TcpClientSocketThread tcpClientSocketThread =iterator.next().getValue();
            try {
                // Closing the socket ends the client's blocking read; interrupt alone would not.
                tcpClientSocketThread.getSocket().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            tcpClientSocketThread.interrupt();
            iterator.remove();

        }
    }
    /*释放过期clint连接*/
    private void removeLostSocket() {
        if (socketHashMap.size() <= 0) {
            return;
        }
        Iterator<Map.Entry<String, TcpClientSocketThread>> iterator = socketHashMap.entrySet().iterator();
        while (iterator.hasNext()) {

            TcpClientSocketThread tcpClientSocketThread =iterator.next().getValue();
            // A closed socket means that client's read loop has ended or is ending, so the entry
            // can no longer be used for sending.
            if (tcpClientSocketThread.getSocket().isClosed()) {
                tcpClientSocketThread.interrupt();
                iterator.remove();
            }
        }
    }


    @Override
    public void run() {
        super.run();
        if (serverSocket != null)
            receviedByTcp();
    }
}
