package com.jalrera.app;

/**
 * Common part of every ApiService reply: {"code":200,"msg":"...","data":...}.
 * code 200 means success; 401/403 send the user to login (see BaseSubscriber).
 */
public class BaseEntity {
    /**
     * Stays 0 when the reply has no code, and 0 is not 200.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
