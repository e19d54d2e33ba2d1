/*
 * Holds one page's file name as read from the page table.
 */
package com.LanmeRio.WordbyWordQuran.Model;

public class Model {
    private String fileName;

    public Model(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return this.fileName;
    }
}
