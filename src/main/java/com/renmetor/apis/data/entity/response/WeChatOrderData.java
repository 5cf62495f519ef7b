/*
 * Holds an order record and, in two nested classes, a prepay response and its payload, all as
 * plain mutable beans whose fields start null and change only through setters. Unlike the sibling
 * response beans, neither the outer class nor the nested ones implement Serializable, so an
 * instance cannot be written with Java serialization. The outer class keeps its payPrepay value as
 * a raw String. PayPrepay wraps a code, a message and a PayPrepayData object, and these classes
 * contain nothing that converts one form into the other.
 */
package com.renmetor.apis.data.entity.response;

public final class WeChatOrderData {
    private Integer count;
    private String createTime;
    private String expirationTime;
    private String id;
    private String mark;
    private String orderNo;
    /**
     * Stored verbatim as text; nothing is parsed when it is set or read.
     */
    private String payPrepay;
    /**
     * payPrice and totalPrice are Strings here, not numbers, so a value such as "9.90" must be
     * parsed before any arithmetic, and a malformed string fails only at that later point.
     */
    private String payPrice;
    private Integer payStatus;
    private String payTime;
    private Integer payType;
    /**
     * productId and userId are Strings in this class, unlike the Integer productId of
     * VipPackageOrderInfo, so comparing the two needs an explicit conversion.
     */
    private String productId;
    private String productName;
    private String receiptData;
    private Integer status;
    private String totalPrice;
    /**
     * Boxed Integer, so a missing transaction id reads back as null and unboxing it throws
     * NullPointerException.
     */
    private Integer transactionId;
    private String updateTime;
    private String userId;
    /**
     * Holds the user's mobile number as plain text with no format check.
     */
    private String userMobile;
    private String userName;

    public final Integer getCount() {
        return this.count;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getExpirationTime() {
        return this.expirationTime;
    }

    public final String getId() {
        return this.id;
    }

    public final String getMark() {
        return this.mark;
    }

    public final String getOrderNo() {
        return this.orderNo;
    }

    public final String getPayPrepay() {
        return this.payPrepay;
    }

    public final String getPayPrice() {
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

    public final String getProductId() {
        return this.productId;
    }

    public final String getProductName() {
        return this.productName;
    }

    public final String getReceiptData() {
        return this.receiptData;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final String getTotalPrice() {
        return this.totalPrice;
    }

    public final Integer getTransactionId() {
        return this.transactionId;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final String getUserId() {
        return this.userId;
    }

    public final String getUserMobile() {
        return this.userMobile;
    }

    public final String getUserName() {
        return this.userName;
    }

    public final void setCount(Integer count) {
        this.count = count;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setMark(String mark) {
        this.mark = mark;
    }

    public final void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public final void setPayPrepay(String payPrepay) {
        this.payPrepay = payPrepay;
    }

    public final void setPayPrice(String payPrice) {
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

    public final void setProductId(String productId) {
        this.productId = productId;
    }

    public final void setProductName(String productName) {
        this.productName = productName;
    }

    public final void setReceiptData(String receiptData) {
        this.receiptData = receiptData;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public final void setTransactionId(Integer transactionId) {
        this.transactionId = transactionId;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Payload of a prepay response made of appid, mchId, nonceStr, prepayId, sign and timestamp.
     * Each is a String set independently, and no signing or verification happens here.
     */
    public static final class PayPrepayData {
        private String appid;
        private String mchId;
        private String nonceStr;
        private String prepayId;
        private String sign;
        /**
         * Kept as a String rather than a number, so no numeric conversion or rounding is applied
         * to it.
         */
        private String timestamp;

        public final String getAppid() {
            return this.appid;
        }

        public final String getMchId() {
            return this.mchId;
        }

        public final String getNonceStr() {
            return this.nonceStr;
        }

        public final String getPrepayId() {
            return this.prepayId;
        }

        public final String getSign() {
            return this.sign;
        }

        public final String getTimestamp() {
            return this.timestamp;
        }

        public final void setAppid(String appid) {
            this.appid = appid;
        }

        public final void setMchId(String mchId) {
            this.mchId = mchId;
        }

        public final void setNonceStr(String nonceStr) {
            this.nonceStr = nonceStr;
        }

        public final void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public final void setSign(String sign) {
            this.sign = sign;
        }

        public final void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }
    }

    /**
     * Envelope holding a code, a message and a PayPrepayData. data is a reference that stays null
     * until setData is called, so callers must check it before reading its fields.
     */
    public static final class PayPrepay {
        /**
         * Boxed, so a missing code reads back as null. Comparing it with == against another
         * Integer compares references, which differ from value equality outside the small cached
         * range.
         */
        private Integer code;
        private PayPrepayData data;
        private String message;

        public final Integer getCode() {
            return this.code;
        }

        public final PayPrepayData getData() {
            return this.data;
        }

        public final String getMessage() {
            return this.message;
        }

        public final void setCode(Integer code) {
            this.code = code;
        }

        public final void setData(PayPrepayData data) {
            this.data = data;
        }

        public final void setMessage(String message) {
            this.message = message;
        }
    }
}
