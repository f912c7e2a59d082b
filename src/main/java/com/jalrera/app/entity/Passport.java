/*
 * Holds one charging record: the station and car, when and how long charging ran, the quantity
 * charged and the money, and a result state with an error flag and message. It is a serializable
 * value holder whose accessors only store and return fields, with no checks.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

public class Passport implements Serializable {

    /**
     * The fixed serialVersionUID keeps the serialized form readable across compatible field
     * changes. Changing this value makes previously stored instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    // 电站名称
    private String stationName;
    // 定区编号
    private String sortCode;

    private String randNum;
    // 车牌号
    private String carNum;

    /**
     * Date, time, length, quantity and money are all kept as strings, so any formatting or parsing
     * is left to callers.
     */
    private String chgDate;

    private String chgTime;

    private String chgLength;

    private String chgQuantity;

    private String money;

    /**
     * errorFlag and state are boxed Integers, so either may be null when unset, and unboxing them
     * without a check throws.
     */
    private Integer errorFlag;

    private String error;

    private Integer state;//电桩状态“:"0","1":"成功","2":"失败","3":"充电中","4":"订单提交中":

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getErrorFlag() {
        return errorFlag;
    }

    public void setErrorFlag(Integer errorFlag) {
        this.errorFlag = errorFlag;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getChgDate() {
        return chgDate;
    }

    public void setChgDate(String chgDate) {
        this.chgDate = chgDate;
    }


    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getChgTime() {
        return chgTime;
    }

    public void setChgTime(String chgTime) {
        this.chgTime = chgTime;
    }


    public String getCarNum() {
        return carNum;
    }

    public void setCarNum(String carNum) {
        this.carNum = carNum;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }


    public String getChgLength() {
        return chgLength;
    }

    public void setChgLength(String chgLength) {
        this.chgLength = chgLength;
    }


    public String getChgQuantity() {
        return chgQuantity;
    }

    public void setChgQuantity(String chgQuantity) {
        this.chgQuantity = chgQuantity;
    }


    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }


    public String getRandNum() {
        return randNum;
    }

    public void setRandNum(String randNum) {
        this.randNum = randNum;
    }
}
