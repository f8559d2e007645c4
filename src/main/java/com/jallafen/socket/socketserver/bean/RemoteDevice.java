/*
 * Bookkeeping record for one peer: its IP address, whether that IP has been received, whether it
 * is connected, a last-seen time, two heartbeat counters and the peer's DeviceInfo. The fields are
 * package-private and the accessors store and return them unchanged, so the callers keep the
 * counters and choose the time unit.
 */
package com.jallafen.socket.socketserver.bean;

public class RemoteDevice {
    int heartCount = 0;
    int lostHeart=0;
    String ip;
    boolean isRciveIp;
    boolean isConnect;
    long lastTime;
    DeviceInfo info;
    public DeviceInfo getInfo() {
        return info;
    }

    public void setInfo(DeviceInfo info) {
        this.info = info;
    }

    public RemoteDevice() {
    }
    /**
     * Leaves heartCount and lostHeart at 0 and info null; the no-argument constructor also leaves
     * both flags false and lastTime at 0.
     */
    public RemoteDevice(String ip, boolean isRciveIp, boolean isConnect, long lastTime) {
        this.ip = ip;
        this.isRciveIp = isRciveIp;
        this.isConnect = isConnect;
        this.lastTime = lastTime;
    }
    public int getHeartCount() {
        return heartCount;
    }

    public void setHeartCount(int heartCount) {
        this.heartCount = heartCount;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isRciveIp() {
        return isRciveIp;
    }

    public void setRciveIp(boolean rciveIp) {
        isRciveIp = rciveIp;
    }

    public boolean isConnect() {
        return isConnect;
    }

    public void setConnect(boolean connect) {
        isConnect = connect;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public int getLostHeart() {
        return lostHeart;
    }

    public void setLostHeart(int lostHeart) {
        this.lostHeart = lostHeart;
    }
}
