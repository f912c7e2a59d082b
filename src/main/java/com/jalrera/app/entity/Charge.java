/*
 * Serializable bean that spans a charge from the live readings of a running session to its order
 * and bill. It holds only strings with paired getters and setters, and nothing is checked or
 * converted, so a caller parses numbers and times itself.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * One charge: pile status while charging, the charging order and its bill. Values kept as the strings received.
 */
public class Charge implements Serializable {
    /**
     * Compare with equals since it is a String; a state that was never set is null.
     */
    private String state;  // 结果状态
    private String error;
    private String stationName;
    private String pileCode;
    private String orderNo;
    /**
     * chargeState and payState are status codes kept as text; this class defines no constants for
     * them, so callers compare raw strings.
     */
    private String chargeState;  // 充电状态
    /**
     * Times are stored unparsed in whatever format they were set, so they must be parsed with that
     * format before comparing or subtracting.
     */
    private String chargeStartTime;  // 开始时间
    private String time;
    private String chgLength;  // 充电时长
    /**
     * chgCurrent, chgVoltage and quantity are readings as text; convert them before arithmetic,
     * for example with Double.parseDouble, which throws NumberFormatException on text that is not
     * a number.
     */
    private String chgCurrent;  // 电流
    private String chgVoltage;  // 电压
    private String quantity;  // 电量
    /**
     * cost is not computed here from electricityPrice and servicePrice; the three are stored
     * separately and nothing keeps them in agreement.
     */
    private String cost;  // 费用
    private String electricityPrice;  // 电费
    private String servicePrice;  // 服务费
    /**
     * Free text; nothing in this class limits level to two values.
     */
    private String level;  // 慢充或快充
    private String remainTime;
    private String payState;  // 支付状态
    /**
     * No serialVersionUID is declared, so renaming this or any field changes the default one and
     * previously serialized objects no longer deserialize.
     */
    private String endRession;  // 结束原因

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

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getChargeState() {
        return chargeState;
    }

    public void setChargeState(String chargeState) {
        this.chargeState = chargeState;
    }

    public String getChargeStartTime() {
        return chargeStartTime;
    }

    public void setChargeStartTime(String chargeStartTime) {
        this.chargeStartTime = chargeStartTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getChgLength() {
        return chgLength;
    }

    public void setChgLength(String chgLength) {
        this.chgLength = chgLength;
    }

    public String getChgCurrent() {
        return chgCurrent;
    }

    public void setChgCurrent(String chgCurrent) {
        this.chgCurrent = chgCurrent;
    }

    public String getChgVoltage() {
        return chgVoltage;
    }

    public void setChgVoltage(String chgVoltage) {
        this.chgVoltage = chgVoltage;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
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

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getEndRession() {
        return endRession;
    }

    public void setEndRession(String endRession) {
        this.endRession = endRession;
    }
}
