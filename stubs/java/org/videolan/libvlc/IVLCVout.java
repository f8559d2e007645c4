/*
 * Stand-in for libvlc-android's IVLCVout (see LibVLC.java): the video output a player draws into.
 */
package org.videolan.libvlc;

import android.view.Surface;
import android.view.SurfaceHolder;

/**
 * Unlike libvlc-android's IVLCVout, it declares no addCallback, so Callback cannot be registered.
 */
public interface IVLCVout {
    interface Callback {
        void onSurfacesCreated(IVLCVout vlcVout);

        void onSurfacesDestroyed(IVLCVout vlcVout);
    }

    interface OnNewVideoLayoutListener {
        void onNewVideoLayout(IVLCVout vlcVout, int width, int height, int visibleWidth,
                              int visibleHeight, int sarNum, int sarDen);
    }

    void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder);

    void setWindowSize(int width, int height);

    void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener);

    void detachViews();
}
