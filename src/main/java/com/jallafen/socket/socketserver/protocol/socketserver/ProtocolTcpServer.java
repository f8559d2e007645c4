/*
 * Runs a TCP accept loop on its own thread and keeps one TcpClientSocketHandle thread per remote
 * IP address, so callers can send string or byte data to a client by its address. The constructor
 * binds the ServerSocket at once. run then accepts connections and prunes handles whose sockets
 * have closed before storing each new one. stopRecive ends the loop by clearing the flag and
 * closing the server socket, which makes a blocked accept throw.
 */
package com.jallafen.socket.socketserver.protocol.socketserver;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ProtocolTcpServer extends Thread {

    private static final int BROADCAST_PORT = 11586;
    private ServerSocket serverSocket;
    private int port=BROADCAST_PORT;
    private boolean isWorking=true;
    /**
     * Keyed by textual IP address, so a second connection from the same address replaces the
     * earlier entry.
     */
    private Map<String,TcpClientSocketHandle>socketHashMap=new ConcurrentHashMap<>();


    public ProtocolTcpServer() {
        init();
    }

    public ProtocolTcpServer(int port) {
        this.port=port;
        init();
    }

    public void stopRecive(){
        isWorking=false;
        try {
            stopAllClient();
            if(serverSocket!=null){//端口绑定失败时为 null
                serverSocket.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A bind failure is only printed and leaves serverSocket null, and run then returns without
     * serving.
     */
    private void  init(){
        try{
                serverSocket = new ServerSocket(port);
            } catch (IOException e) {
                e.printStackTrace();
            }
    }

    private void receviedByTcp() {
        try {
            while (isWorking) {
                Socket socket = serverSocket.accept();
                InetSocketAddress remoteSocketAddress = (InetSocketAddress) socket.getRemoteSocketAddress();
                InetAddress remoteAddr = remoteSocketAddress.getAddress();
                String hostAddress = remoteAddr.getHostAddress();
                removeLostSocket();
                Log.d("ender","connect ip:"+hostAddress);
                TcpClientSocketHandle tcpClientSocketHandle = new TcpClientSocketHandle(socket);
                tcpClientSocketHandle.start();
                socketHashMap.put(hostAddress,tcpClientSocketHandle);
            }
            stopAllClient();
            serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
            if(serverSocket!=null){
                try {
                    stopAllClient();
                    serverSocket.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Drops the data silently when no client with this address is stored.
     */
    public void sendData(String ip,String data){
       TcpClientSocketHandle tcpHandler = socketHashMap.get(ip);
        if(tcpHandler!=null){
            tcpHandler.sendData(data);
        }
    }

    public void sendData(String ip,byte[] data){
        TcpClientSocketHandle tcpHandler = socketHashMap.get(ip);
        if(tcpHandler!=null){
            tcpHandler.sendData(data);
        }
    }

    private void stopAllClient(){
        if(socketHashMap.size()<=0){
            return;
        }
        Set<Map.Entry<String, TcpClientSocketHandle>> entries = socketHashMap.entrySet();
        // ConcurrentHashMap iterators allow remove during the walk, even while the accept thread
        // adds entries.
        for (Iterator<Map.Entry<String, TcpClientSocketHandle>> it = entries.iterator(); it.hasNext();){
            Map.Entry<String, TcpClientSocketHandle> entry = it.next();
            TcpClientSocketHandle value = entry.getValue();
            try {
               // Closing the socket wakes a handle thread blocked in a read, which interrupt alone
               // does not do.
               value.getSocket().close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            value.interrupt();
            it.remove();
        }
    }

    private void removeLostSocket(){
        if(socketHashMap.size()<=0){
            return;
        }
        Set<Map.Entry<String, TcpClientSocketHandle>> entries = socketHashMap.entrySet();
        for (Iterator<Map.Entry<String, TcpClientSocketHandle>> it = entries.iterator(); it.hasNext();){
            Map.Entry<String, TcpClientSocketHandle> entry = it.next();
            TcpClientSocketHandle value = entry.getValue();
            if(value.getSocket().isClosed()){
                value.interrupt();
                it.remove();
            }
        }

    }

    @Override
    public void run() {
        // Thread.run does nothing here because no Runnable target was given.
        super.run();
        if(serverSocket!=null){
            receviedByTcp();
        }
    }

}
