/*
 * Mutable holder for one row of seven String values, each exposed through a paired getter and
 * setter with no validation or conversion.
 */
package com.gallato.sharani.model;

public class ArrSavingsCollReportSetGet {

    /**
     * Every field starts as null until its setter runs. Values such as depositAmt and transDate
     * are kept as unparsed text, so callers must convert them themselves.
     */
    private String cusName,slNo,accCode,transNo,transDate,depositAmt,isApproved;

    public String getCusName() {
        return cusName;
    }

    public void setCusName(String cusName) {
        this.cusName = cusName;
    }

    public String getSlNo() {
        return slNo;
    }

    public void setSlNo(String slNo) {
        this.slNo = slNo;
    }

    public String getAccCode() {
        return accCode;
    }

    public void setAccCode(String accCode) {
        this.accCode = accCode;
    }

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getTransDate() {
        return transDate;
    }

    public void setTransDate(String transDate) {
        this.transDate = transDate;
    }

    public String getDepositAmt() {
        return depositAmt;
    }

    public void setDepositAmt(String depositAmt) {
        this.depositAmt = depositAmt;
    }

    /**
     * Returns the approval value as a String exactly as passed to setIsApproved, not a boolean.
     */
    public String getIsApproved() {
        return isApproved;
    }

    public void setIsApproved(String isApproved) {
        this.isApproved = isApproved;
    }
}
