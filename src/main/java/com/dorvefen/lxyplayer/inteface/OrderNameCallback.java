/*
 * Callback that hands an order name string to its implementer.
 */
package com.dorvefen.lxyplayer.inteface;

public interface OrderNameCallback {
    void orderName(String name);
}
