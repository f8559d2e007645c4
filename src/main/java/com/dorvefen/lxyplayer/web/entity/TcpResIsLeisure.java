/*
 * Public fields I, M and T plus an IsLeisureData body in B, with no accessors.
 */
package com.dorvefen.lxyplayer.web.entity;

public class TcpResIsLeisure {

    public int I;
    public String M;
    public IsLeisureData B;

    public String T;

}
