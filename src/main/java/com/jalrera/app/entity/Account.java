/*
 * Serializable bean for one account reply, with one getter and one setter per field and no logic
 * or checks, so each field stays null until something sets it.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * Charging-server account (loginApp, account info and balance calls of CposWebService). Values kept as the strings received.
 */
public class Account implements Serializable {
    /**
     * A String, so compare it with equals, for example "0".equals(getState()), which also treats a
     * null state as not successful.
     */
    private String state;  // 结果状态, "0" 成功
    private String error;  // 错误信息
    /**
     * uid and id are two separate strings; nothing in this class links or derives one from the
     * other.
     */
    private String uid;
    private String id;
    private String name;
    private String nickName;
    private String telphone;  // 手机号
    private String email;
    private String headImgUrl;  // 头像
    private String deviceId;
    private String loginState;
    /**
     * consume, credit and coupon are amounts kept as text; parse them, for example with
     * Double.parseDouble, before doing arithmetic, which throws NumberFormatException on text that
     * is not a number.
     */
    private String consume;  // 余额 (money)
    private String carState;
    private String credit;  // 积分
    private String coupon;  // 优惠券
    /**
     * As a field of a Serializable object, the token is written out with it whenever the object is
     * serialized, such as into an Intent extra.
     */
    private String token;  // tokenApp

    /**
     * No serialVersionUID is declared, so adding, removing or renaming a field changes the default
     * one and objects serialized before the change no longer deserialize.
     */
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

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getTelphone() {
        return telphone;
    }

    public void setTelphone(String telphone) {
        this.telphone = telphone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getLoginState() {
        return loginState;
    }

    public void setLoginState(String loginState) {
        this.loginState = loginState;
    }

    public String getConsume() {
        return consume;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public String getCarState() {
        return carState;
    }

    public void setCarState(String carState) {
        this.carState = carState;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
