package com.gallato.sharani.others;

/**
 * Addresses of the society's back office. Each screen appends its own parameters, so every
 * address ends where the first value follows.
 */
public class APILinks {
    /** The back office: this machine, where the stand-in of stubs/backoffice.py listens. */
    public static final String BASE_URL = "http://127.0.0.1:8085/api/";

    public static final String GET_SB_PASS_DETAILS = BASE_URL + "GetSBPassDetails?sbacc=";
    public static final String SET_PASSBOOK_IMAGE = BASE_URL + "SetPassbookImage";
    public static final String GET_ARR_SAV_COLL_REPORT = BASE_URL + "GetArrSavCollReport?fdate=";
    public static final String GET_CURRENT_DAY_COLLECTION = BASE_URL + "GetCurrentDayCollection?";
}
