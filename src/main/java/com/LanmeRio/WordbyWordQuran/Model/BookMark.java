/*
 * Holds one bookmark's page number as the text stored in the database.
 */
package com.LanmeRio.WordbyWordQuran.Model;

public class BookMark {
    private String pageno;

    public BookMark(String pageno) {
        this.pageno = pageno;
    }

    public String getPageno() {
        return this.pageno;
    }
}
