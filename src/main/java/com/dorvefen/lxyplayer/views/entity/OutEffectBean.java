/*
 * Carries two ints, a type and a speed, with plain accessors; no range is checked, so any int,
 * negative included, is stored as given.
 */
package com.dorvefen.lxyplayer.views.entity;

public class OutEffectBean {

    private int Type;
    private int Speed;

    public int getSpeed() {
        return Speed;
    }

    public void setSpeed(int speed) {
        Speed = speed;
    }

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
