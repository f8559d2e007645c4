package com.jallafen.socket.socketserver.protocol.socketclient;

/**
 * 请求指令响应回调
 */
public interface OnRequstCallback {
    /**
     * 结果回调
     *@param resultCode
     *     -1:没有收到正确的数据
     *     -2:解析数据出错 pares异常
     *     否则为响应数据中的resultCode
     * @param t
     */
    void onResult(int resultCode, Object t);
}
