/*
 * Public static String slots shared across the program; all start as empty strings and any class
 * can overwrite them.
 */
package com.gallato.sharani.others;

public class TempData {
    public static String moneyTransferSelectedSavingsAccountCode = "";  // savings account code
    public static String moneyTrasferBeneID = "";
    public static String moneyTrasferBeneName = "";
    public static String moneyTrasferMyPhone = "";
    public static String phoneNumber = "";
}
