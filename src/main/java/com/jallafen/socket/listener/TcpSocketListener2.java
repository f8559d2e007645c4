package com.jallafen.socket.listener;

/**
 * Has the same callbacks as TcpSocketListener, plus byte-array overloads for sent and received
 * binary data. Implementers must handle both overloads.
 */
public interface TcpSocketListener2 {
    public void onSendMsgSuccess(String msg);

    public void onSendMsgSuccess(byte[] msg);

    public void onSendMsgException(Exception ex);

    /**
     * 在服务站，表示有终端连接过来，此时可以访问客户端ip地址。在客户端，表示连接服务站成功。
     *
     * @param hostAddress
     * @param port
     */
    public void onTcpConnected(String hostAddress, int port);

    /**
     * TCP连接异常
     *
     * @param ex
     */
    public void onConnException(Exception ex);

    /**
     * 当socket关闭时被触发 关闭socket时才会触发
     *
     * @param ex
     */
    public void onCloseException(Exception ex);

    /**
     * 接收到文本消息
     *
     * @param str
     */
    public void onMessage(String str);

    /**
     * 接收到二进制消息
     *
     * @param msg
     */
    public void onMessage(byte[] msg);

    /**
     * 监听异常，在socket关闭的时候也会产生
     *
     * @param ex
     */
    public void onListenerException(Exception ex);
}
