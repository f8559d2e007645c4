package com.dorvefen.lxyplayer.web.view;

/**
 * Thrown by MyVLCVideoView when play or stop is called before prepare.
 */
public class InitializationException extends RuntimeException {
    public InitializationException(String message) {
        super(message);
    }
}
