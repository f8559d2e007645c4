/*
 * Callback through which the client hands over each received millisecond time value.
 */
package com.cydatix.localtimecalibration.socket.client;

public interface ISetTime {
    void setTime(long currentMillis);
}
