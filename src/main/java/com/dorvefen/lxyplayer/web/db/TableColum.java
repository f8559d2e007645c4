/*
 * Plain holder describing one column by name, type text and promerikey flag.
 */
package com.dorvefen.lxyplayer.web.db;

public class TableColum {
    public String name;
    public String type;
    public boolean promerikey;
}
