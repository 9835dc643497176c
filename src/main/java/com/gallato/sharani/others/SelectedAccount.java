/*
 * Two public static String fields, both starting empty, shared by any class.
 */
package com.gallato.sharani.others;

public class SelectedAccount {
    public static String loanCode = "";
    public static String savingsCode = "";
}
