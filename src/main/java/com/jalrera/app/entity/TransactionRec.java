/*
 * Serializable holder of one top-up or payment record: five String fields with plain getters and
 * setters. Amount, time and type stay as the text received, so arithmetic on money or sorting by
 * time needs the caller to parse them, and a non-numeric money string is not rejected here.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * One transaction (top-up / payment) record. Values kept as the strings received.
 */
public class TransactionRec implements Serializable {
    private String recNo;  // 流水号
    private String accountUid;
    private String money;
    private String time;
    private String type;

    public String getRecNo() {
        return recNo;
    }

    public void setRecNo(String recNo) {
        this.recNo = recNo;
    }

    public String getAccountUid() {
        return accountUid;
    }

    public void setAccountUid(String accountUid) {
        this.accountUid = accountUid;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
