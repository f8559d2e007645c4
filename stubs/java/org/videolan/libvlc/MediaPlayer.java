/*
 * Stand-in for libvlc-android's MediaPlayer (see LibVLC.java). No native decoder can run under the
 * JVM host, so it decodes nothing: it only reports Playing, Paused and Stopped to the listener.
 */
package org.videolan.libvlc;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;

public class MediaPlayer {
    public static class Event {
        public static final int Playing = 0x104;
        public static final int Paused = 0x105;
        public static final int Stopped = 0x106;
        /**
         * EndReached and TimeChanged are declared but never posted by this stub, while libvlc
         * sends them during real playback; every event here carries a time of 0.
         */
        public static final int EndReached = 0x109;
        public static final int TimeChanged = 0x10b;

        public final int type;
        private final long timeChanged;

        Event(int type, long timeChanged) {
            this.type = type;
            this.timeChanged = timeChanged;
        }

        public long getTimeChanged() {
            return timeChanged;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private EventListener listener;
    private boolean playing;
    private boolean released;
    private final IVLCVout vout = new IVLCVout() {
        @Override
        public void setVideoSurface(Surface surface, SurfaceHolder surfaceHolder) {
        }

        @Override
        public void setWindowSize(int width, int height) {
        }

        @Override
        public void attachViews(OnNewVideoLayoutListener onNewVideoLayoutListener) {
        }

        @Override
        public void detachViews() {
        }
    };

    public MediaPlayer(LibVLC libVLC) {
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void setAspectRatio(String aspect) {
    }

    public void setScale(float scale) {
    }

    /**
     * The media is ignored here, while libvlc's player loads it for play().
     */
    public void setMedia(Media media) {
    }

    public void play() {
        playing = true;
        post(Event.Playing);
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        playing = false;
        post(Event.Paused);
    }

    public void stop() {
        playing = false;
        post(Event.Stopped);
    }

    public boolean isReleased() {
        return released;
    }

    public void release() {
        released = true;
        listener = null;
    }

    private void post(final int type) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onEvent(new Event(type, 0));
                }
            }
        });
    }
}
