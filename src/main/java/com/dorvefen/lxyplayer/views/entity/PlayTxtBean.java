/*
 * An empty class that holds no state and defines no behaviour.
 */
package com.dorvefen.lxyplayer.views.entity;

public class PlayTxtBean {
}
