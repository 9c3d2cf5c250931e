/*
 * Gson target for the login and register replies, with data carrying the user record.
 */
package com.game.library.utils;

/**
 * Reply of the login and register requests; code 0 means success.
 */
public class LoginBean {
    private int code;
    /**
     * Left null when the reply has no data object, so check it before reading its fields.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long id;
        private String phone;
        private String headimg;
        private String name;

        public long getId() {
            return id;
        }

        public String getPhone() {
            return phone;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getName() {
            return name;
        }
    }
}
