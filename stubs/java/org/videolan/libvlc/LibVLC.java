/*
 * Stand-in for libvlc-android's LibVLC: the served library needs Android native libraries that
 * cannot load under a JVM host. It keeps the options it is given and plays nothing.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    private final List<String> options;

    public LibVLC(Context context, ArrayList<String> options) {
        this.options = new ArrayList<>(options);
    }

    public List<String> getOptions() {
        return options;
    }
}
