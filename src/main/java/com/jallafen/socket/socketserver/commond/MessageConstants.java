/*
 * Holds command codes as strings and ints. The NET_CMD_ strings are built by appending a two-digit
 * suffix to a type code, so NET_CMD_SEND_PARAMS is "102" + "02" = "10202".
 */
package com.jallafen.socket.socketserver.commond;

public interface MessageConstants {
    String CMD_TYPE_SYS = "101";
    String CMD_TYPE_PUBLIC = "102";
    String CMD_TYPE_HEART = "103";
    String FORCE_UPDATE_PARAMS = "1";
    int CMD_TYPE_SYS_INDEX = 1101;
    int CMD_TYPE_PUBLIC_INDEX = 1202;
    int CMD_TYPE_HEART_INDEX = 1103;

    String NET_CMD_SEND_PARAMS = CMD_TYPE_PUBLIC + "02";
    String NET_CMD_PARAMS_STATUS = CMD_TYPE_PUBLIC + "03";

    String NET_CMD_HEART = CMD_TYPE_HEART + "01";
    String NET_CMD_DEVICE_INFO = CMD_TYPE_HEART + "02";
    String NET_CMD_SET_CALIBRATE = CMD_TYPE_HEART + "03";

}
