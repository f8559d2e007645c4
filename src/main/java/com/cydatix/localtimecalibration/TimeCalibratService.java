/*
 * Declares start and stop methods for a server and a client, each with an empty body.
 */
package com.cydatix.localtimecalibration;

public class TimeCalibratService {
    public void startServer() {
    }
    public void stopServer(){
    }
    public void startClient(){
    }
    public void stopClient(){
    }
}
