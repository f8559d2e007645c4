/*
 * Supplies the text payload that the send thread broadcasts on each pass.
 */
package com.cydatix.localtimecalibration.socket.server;

public interface IGetTime {
    String getTime();
}
