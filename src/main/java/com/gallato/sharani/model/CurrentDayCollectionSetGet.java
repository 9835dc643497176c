package com.gallato.sharani.model;

/**
 * One of today's collections: a loan EMI or a policy renewal, with its code, instalment number,
 * amount and whether it is approved.
 */
public class CurrentDayCollectionSetGet {
    private String code;
    private int instNo;
    private double amount;
    private boolean status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getInstNo() {
        return instNo;
    }

    public void setInstNo(int instNo) {
        this.instNo = instNo;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
