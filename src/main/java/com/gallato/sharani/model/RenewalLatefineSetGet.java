/*
 * Pairs an int instNo with a String latefine through plain getters and setters.
 */
package com.gallato.sharani.model;

public class RenewalLatefineSetGet {
    /**
     * Package-private fields: instNo defaults to 0 and latefine to null.
     */
    int instNo;
    String latefine;


    public int getInstNo() {
        return instNo;
    }

    public void setInstNo(int instNo) {
        this.instNo = instNo;
    }

    public String getLatefine() {
        return latefine;
    }

    public void setLatefine(String latefine) {
        this.latefine = latefine;
    }
}
