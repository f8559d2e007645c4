/*
 * Stand-in for libvlc-android's Media (see LibVLC.java): a path with a released flag.
 */
package org.videolan.libvlc;

public class Media {
    private final String path;
    private boolean released;

    public Media(LibVLC libVLC, String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
    }
}
