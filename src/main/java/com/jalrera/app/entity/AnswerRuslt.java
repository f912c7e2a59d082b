package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * Plain reply of the charging server (state/error) with the order fields some calls return. Values kept as the strings received.
 */
public class AnswerRuslt implements Serializable {
    /**
     * Only some calls fill vcode, orderNo and chargeStartTime; the rest leave them null.
     */
    private String state;
    private String error;
    private String vcode;  // 验证码
    private String orderNo;  // 订单号
    /**
     * Start time as received, not parsed into a date.
     */
    private String chargeStartTime;  // 开始充电时间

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

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getChargeStartTime() {
        return chargeStartTime;
    }

    public void setChargeStartTime(String chargeStartTime) {
        this.chargeStartTime = chargeStartTime;
    }
}
