/*
 * Describes one charging pile as shown to the user: its code, type, power and current, prices,
 * status codes, parking location and booking information. It is a serializable holder with no
 * logic. The first eleven fields are public, so code can read or write them either directly or
 * through the accessors. The remaining fields are reachable only through their getters and
 * setters.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the derived id changes whenever the fields change, and older
 * serialized piles stop deserializing.
 */
public class Pile implements Serializable {

    /**
     * Direct assignment to error, chargeState and the other public fields bypasses the setters, so
     * nothing can intercept or check a write to them.
     */
    public String error;
    public String chargeState;
    public String stationName;  // 电站名称
    public String pileCode;//设备编号
    public String pileType; //设备类型
    public String maxPower;//最大功率
    public String outCurrent; //输出电流
    public String shuntNum; //分路数量
    /**
     * The three prices are separate strings. totalPrice is not computed from electricityPrice and
     * servicePrice here, so it holds whatever was last set.
     */
    public String electricityPrice; // 电费
    public String servicePrice; //服务费
    public String totalPrice; //总价
    //设备状态"0" :"1":"闲置","2":"预约","3":"占用(充电)","4":"故障","5"
    public String state;
    public String pileState;//车位锁状态":"字符串:"0" :"1":"上锁","2":"解锁"
    private String sortCode;//小区编号",字符串
    private String parkingCode;//车位编号",字符串
    private String pileModel;//设备型号",字符串
    private String pileId;//电桩ID
    /**
     * onlineState, level, remainTime, chgLength and isGotoAuth are private and stay null until
     * their setters run.
     */
    private String onlineState;//设备在线状态:0离线,1在线
    private String remainTime; //预约时间
    private String level;//慢充或快充
    private String chgLength;
    /**
     * isGotoAuth holds "0" or "1" as text, so a caller deciding whether to open the booking page
     * must compare strings, and a null value matches neither.
     */
    private String isGotoAuth;//是否需要跳转预约页面:0不需要,1需要跳转预约页面

    public String getIsGotoAuth() {
        return isGotoAuth;
    }

    public void setIsGotoAuth(String isGotoAuth) {
        this.isGotoAuth = isGotoAuth;
    }

    public String getChgLength() {
        return chgLength;
    }

    public void setChgLength(String chgLength) {
        this.chgLength = chgLength;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getOnlineState() {
        return onlineState;
    }

    public void setOnlineState(String onlineState) {
        this.onlineState = onlineState;
    }

    public String getPileId() {
        return pileId;
    }

    public void setPileId(String pileId) {
        this.pileId = pileId;
    }

    public String getPileModel() {
        return pileModel;
    }

    public void setPileModel(String pileModel) {
        this.pileModel = pileModel;
    }

    public String getParkingCode() {
        return parkingCode;
    }

    public void setParkingCode(String parkingCode) {
        this.parkingCode = parkingCode;
    }

    public String getSortCode() {
        return sortCode;
    }

    public void setSortCode(String sortCode) {
        this.sortCode = sortCode;
    }

    public String getPileState() {
        return pileState;
    }

    public void setPileState(String pileState) {
        this.pileState = pileState;
    }

    public String getStationName() {
        return stationName;
    }

    public void setStationName(String stationName) {
        this.stationName = stationName;
    }

    public String getPileCode() {
        return pileCode;
    }

    public void setPileCode(String pileCode) {
        this.pileCode = pileCode;
    }

    public String getPileType() {
        return pileType;
    }

    public void setPileType(String pileType) {
        this.pileType = pileType;
    }

    public String getMaxPower() {
        return maxPower;
    }

    public void setMaxPower(String maxPower) {
        this.maxPower = maxPower;
    }

    public String getOutCurrent() {
        return outCurrent;
    }

    public void setOutCurrent(String outCurrent) {
        this.outCurrent = outCurrent;
    }

    public String getShuntNum() {
        return shuntNum;
    }

    public void setShuntNum(String shuntNum) {
        this.shuntNum = shuntNum;
    }

    public String getElectricityPrice() {
        return electricityPrice;
    }

    public void setElectricityPrice(String electricityPrice) {
        this.electricityPrice = electricityPrice;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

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

    public String getChargeState() {
        return chargeState;
    }

    public void setChargeState(String chargeState) {
        this.chargeState = chargeState;
    }
}
