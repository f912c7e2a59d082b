/*
 * Carries one charging station's data for display: its position, identity, pile counts, prices and
 * a set of coded flags. It is a plain serializable holder with no logic, and each field is set and
 * read only through its own getter/setter pair. Nothing is checked or converted, so whatever a
 * caller stores comes back unchanged. Most numeric values are kept as strings, so callers must
 * parse them themselves.
 */
package com.jalrera.app.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class structure. Adding, removing
 * or retyping a field changes that id, and instances serialized before the change can no longer be
 * read back.
 */
public class Overlay implements Serializable {
    private String stationId;
    /**
     * Latitude and longitude are primitive doubles, so a station whose coordinates were never set
     * reads as 0.0 rather than null. Callers cannot tell an unset position from one at zero.
     */
    private double latitude;
    private double longitude;
    /**
     * csId is a nullable Long, unlike the String stationId above. The two identifiers are stored
     * independently, and nothing here keeps them in step.
     */
    private Long csId;
    private String csName;
    private String csAddress;
    /**
     * The counts come in three shapes: serviceCount is a Long, allCharge and okCharge are
     * Integers, and pileCount, pileFree and the slow/fast totals are strings. Any of them may be
     * null.
     */
    private Long serviceCount;// 已开启电桩数量
    private Integer allCharge;// 所有电桩数量
    private Integer okCharge;// 开启电桩数量
    private String remark;
    /**
     * station_type and stationType are two separate fields with separate accessors, so setting one
     * leaves the other untouched.
     */
    private String station_type;
    private String pileCount;
    private String pileFree;// 电桩空闲数量

    private String distance;// 电站的离你的距离
    /**
     * This and the coded fields below store their code as a string such as "1" rather than as an
     * int, so a caller testing them must match the exact text.
     */
    private String stationType;//电桩类型:1慢充,2快充
    private String stationModel;//电桩模式:1自主,2托管
    private String totalPrice;//包含停车费的总费用
    private String isBusinessModel;//是否是商业模式:0个人模式,1商业模式
    private String businessModel;//商业模式:1公共区2营业场所

    private String isParkingModel;//是否有停车费:0没有停车费,1免费,2停车费
    /**
     * parkingCharge is only a string, and no arithmetic here ties it, elecPrice or servPrice to
     * totalPrice. The total is whatever was last set.
     */
    private String parkingCharge;//停车费:按"元/小时"计费

    private String isPrivate;//是否隐藏:0公有,1隐藏
    private String isCharge;//充电:0收费,1不收费
    private String isBookable;//是否可预约:0不可预约,1可预约

    private String elecPrice;//电费
    private String servPrice;//服务费
    private String slowTotal;//总慢充桩数
    private String fastTotal;//总快充桩数
    private String slowFree;//空闲慢充桩
    private String fastFree;//空闲快充桩

    public String getStationId() {
        return stationId;
    }

    public void setStationId(String stationId) {
        this.stationId = stationId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public Long getCsId() {
        return csId;
    }

    public void setCsId(Long csId) {
        this.csId = csId;
    }

    public String getCsName() {
        return csName;
    }

    public void setCsName(String csName) {
        this.csName = csName;
    }

    public String getCsAddress() {
        return csAddress;
    }

    public void setCsAddress(String csAddress) {
        this.csAddress = csAddress;
    }

    public Long getServiceCount() {
        return serviceCount;
    }

    public void setServiceCount(Long serviceCount) {
        this.serviceCount = serviceCount;
    }

    public Integer getAllCharge() {
        return allCharge;
    }

    public void setAllCharge(Integer allCharge) {
        this.allCharge = allCharge;
    }

    public Integer getOkCharge() {
        return okCharge;
    }

    public void setOkCharge(Integer okCharge) {
        this.okCharge = okCharge;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * The getter keeps the underscore of its field, so bean-style mappers see it as a property
     * named station_type, distinct from stationType.
     */
    public String getStation_type() {
        return station_type;
    }

    public void setStation_type(String station_type) {
        this.station_type = station_type;
    }

    public String getPileCount() {
        return pileCount;
    }

    public void setPileCount(String pileCount) {
        this.pileCount = pileCount;
    }


    public String getPileFree() {
        return pileFree;
    }

    public void setPileFree(String pileFree) {
        this.pileFree = pileFree;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStationType() {
        return stationType;
    }

    public void setStationType(String stationType) {
        this.stationType = stationType;
    }

    public String getStationModel() {
        return stationModel;
    }

    public void setStationModel(String stationModel) {
        this.stationModel = stationModel;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public String getIsBusinessModel() {
        return isBusinessModel;
    }

    public void setIsBusinessModel(String isBusinessModel) {
        this.isBusinessModel = isBusinessModel;
    }

    public String getBusinessModel() {
        return businessModel;
    }

    public void setBusinessModel(String businessModel) {
        this.businessModel = businessModel;
    }

    public String getIsParkingModel() {
        return isParkingModel;
    }

    public void setIsParkingModel(String isParkingModel) {
        this.isParkingModel = isParkingModel;
    }

    public String getParkingCharge() {
        return parkingCharge;
    }

    public void setParkingCharge(String parkingCharge) {
        this.parkingCharge = parkingCharge;
    }

    public String getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(String isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public String getIsBookable() {
        return isBookable;
    }

    public void setIsBookable(String isBookable) {
        this.isBookable = isBookable;
    }

    public String getElecPrice() {
        return elecPrice;
    }

    public void setElecPrice(String elecPrice) {
        this.elecPrice = elecPrice;
    }

    public String getServPrice() {
        return servPrice;
    }

    public void setServPrice(String servPrice) {
        this.servPrice = servPrice;
    }

    public String getSlowTotal() {
        return slowTotal;
    }

    public void setSlowTotal(String slowTotal) {
        this.slowTotal = slowTotal;
    }

    public String getFastTotal() {
        return fastTotal;
    }

    public void setFastTotal(String fastTotal) {
        this.fastTotal = fastTotal;
    }

    public String getSlowFree() {
        return slowFree;
    }

    public void setSlowFree(String slowFree) {
        this.slowFree = slowFree;
    }

    public String getFastFree() {
        return fastFree;
    }

    public void setFastFree(String fastFree) {
        this.fastFree = fastFree;
    }
}
