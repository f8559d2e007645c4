/*
 * Callback interface through which the socket server reads and sets calibration state.
 */
package com.jallafen.socket;

import com.jallafen.socket.socketserver.bean.RequstSetCalibratePacket;

public interface MyServerDelegate {
    RequstSetCalibratePacket getCalibrateState();
    void doSetCalibrateParam(RequstSetCalibratePacket packet);
}
