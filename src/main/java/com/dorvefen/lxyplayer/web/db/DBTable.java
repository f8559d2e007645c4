/*
 * Plain holder pairing a table name with an array of column descriptions.
 */
package com.dorvefen.lxyplayer.web.db;

public class DBTable {
    public String name;
    public TableColum[] columList;

}
