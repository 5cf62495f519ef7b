/*
 * Holds one VIP package order as a plain mutable bean. The no-argument constructor leaves every
 * field null, and each field is read and written only through its own final getter and setter,
 * with no validation or derived values. It implements Serializable, so an instance can be passed
 * whole through Java serialization, but only while the Object-typed fields hold serializable
 * values.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class VipPackageOrderInfo implements Serializable {
    /**
     * Boxed Integer, like the other numeric fields here, so a missing value is null and unboxing
     * it into an int throws NullPointerException.
     */
    private Integer count;
    /**
     * Kept as a String with no date parsing or format check in this class; the same holds for
     * payTime.
     */
    private String expirationTime;
    private String id;
    private String orderNo;
    /**
     * orderType, payPrice and totalPrice are typed Object, so they keep whatever value is
     * assigned, such as an Integer 30 or a String "30.00", and callers must check the runtime type
     * before doing arithmetic.
     */
    private Object orderType;
    private Object payPrice;
    private Integer payStatus;
    private String payTime;
    private Integer payType;
    private Integer productId;
    private String productName;
    private Integer status;
    private Object totalPrice;
    private String userId;
    private String userName;

    public final Integer getCount() {
        return this.count;
    }

    public final String getExpirationTime() {
        return this.expirationTime;
    }

    public final String getId() {
        return this.id;
    }

    public final String getOrderNo() {
        return this.orderNo;
    }

    public final Object getOrderType() {
        return this.orderType;
    }

    public final Object getPayPrice() {
        return this.payPrice;
    }

    public final Integer getPayStatus() {
        return this.payStatus;
    }

    public final String getPayTime() {
        return this.payTime;
    }

    public final Integer getPayType() {
        return this.payType;
    }

    public final Integer getProductId() {
        return this.productId;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final Object getTotalPrice() {
        return this.totalPrice;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final void setOrderType(Object orderType) {
        this.orderType = orderType;
    }

    public final void setPayPrice(Object payPrice) {
        this.payPrice = payPrice;
    }

    public final void setPayStatus(Integer payStatus) {
        this.payStatus = payStatus;
    }

    public final void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public final void setPayType(Integer payType) {
        this.payType = payType;
    }

    public final void setProductId(Integer productId) {
        this.productId = productId;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTotalPrice(Object totalPrice) {
        this.totalPrice = totalPrice;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }
}
