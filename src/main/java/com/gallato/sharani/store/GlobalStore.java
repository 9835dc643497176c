package com.gallato.sharani.store;

/**
 * Values kept for the whole process. The user name is set at sign-in and sent by the reports as
 * the arranger code.
 */
public class GlobalStore {

    public static class GlobalValue {
        private static String userName = "";

        public static String getUserName() {
            return userName;
        }

        public static void setUserName(String userName) {
            GlobalValue.userName = userName;
        }
    }
}
