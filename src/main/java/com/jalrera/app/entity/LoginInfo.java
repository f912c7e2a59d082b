/*
 * Serializable holder of a charging-card reply: five String fields, each with a plain getter and
 * setter, and no checks or conversion. The state, error, card, pass and consume values pass
 * through as text, and because the class is Serializable an instance can be written out whole, for
 * example through ObjectCache.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * Result of the charging-card calls (updateCardPwd, loginOnCard). Values kept as the strings received.
 */
public class LoginInfo implements Serializable {
    private String state;
    private String error;
    private String card;  // 卡号
    private String pass;  // 密码
    private String consume;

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

    public String getCard() {
        return card;
    }

    public void setCard(String card) {
        this.card = card;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }
}
