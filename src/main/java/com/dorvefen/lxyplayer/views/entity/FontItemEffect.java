/*
 * Lists typeface names as enum constants, whose values() and ordinal() follow the declared order.
 */
package com.dorvefen.lxyplayer.views.entity;

public enum FontItemEffect {
    宋体,仿宋,隶书,华文细黑,华文新魏,幼圆,华文楷体,华文新宋,楷体,华文彩云,华文行楷,
    华文中宋,华文琥珀,华文隶书,新宋体,方正准圆,方正华隶,方正古隶,方正小篆,方正正圆
}
