/*
 * Callback that passes a single boolean result to its implementer.
 */
package com.dorvefen.lxyplayer.inteface;

public interface ClearProgramOrderCallBack {
    void isFlashOrder(boolean b);
}
