package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * Reply of the charging server's registration. Values kept as the strings received.
 */
public class RegisterApp implements Serializable {
    /**
     * Serializable like the other replies. state stays text; compare it with equals.
     */
    private String state;
    private String error;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
