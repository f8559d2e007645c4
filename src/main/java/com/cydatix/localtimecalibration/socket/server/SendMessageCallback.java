/*
 * Reports the outcome of each send attempt: success, or the exception raised.
 */
package com.cydatix.localtimecalibration.socket.server;

public interface SendMessageCallback {
    void onSuccess();
    void onError(Exception e);
}
