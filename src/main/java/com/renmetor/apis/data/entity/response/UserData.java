/*
 * Holds the full user record as a mutable bean, with plain accessors and no validation or derived
 * values. It shares fields such as avatar, email, gender, id, mobile, nickname and realname with
 * UserInfo, but the types can differ: coin is a Double here and a String there. Every field is
 * boxed or a String, so each one reads null until its setter runs. The two VIP fields, tomatoIsVip
 * and tomatoVIP, are stored independently, and nothing here keeps them in agreement.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class UserData implements Serializable {
    private String addr;
    private String avatar;
    private String cardNo;
    /**
     * coin and coinObtain are Doubles, so amounts carry binary floating-point rounding; for
     * example, 0.1 + 0.2 sums to 0.30000000000000004.
     */
    private Double coin;
    private Double coinObtain;
    private String createTime;
    private String email;
    private Integer gender;
    /**
     * id is a String, matching the String user id that SoulInfo.isEditable compares, while
     * zsUserId is a separate Integer field.
     */
    private String id;
    private Integer luckOrderId;
    private Integer mark;
    private String mobile;
    /**
     * mpGuest is an Integer and mpUser is a String; each is set independently of the other.
     */
    private Integer mpGuest;
    private String mpUser;
    private String nickname;
    private String realname;
    /**
     * status and mark are Integer codes stored unchecked; any value, including null, is accepted.
     */
    private Integer status;
    /**
     * tomatoCloneVoiceCount is an Integer here but an Object in VipPackageInfo, so a value moved
     * between the two needs a type check.
     */
    private Integer tomatoCloneVoiceCount;
    private Integer tomatoEndorphin;
    /**
     * tomatoIsVip is an Integer code and tomatoVIP is a Boolean; setting either one leaves the
     * other unchanged.
     */
    private Integer tomatoIsVip;
    private Boolean tomatoVIP;
    /**
     * The expiration is kept as a String. Nothing here parses it or compares it with the current
     * time, so expiry checks belong to the caller.
     */
    private String tomatoVipExpiration;
    private String updateTime;
    private String wxMpCode;
    private String wxOpenid;
    /**
     * Token values are held as plain String fields and returned exactly as set, with no masking.
     */
    private String wxToken;
    private Integer zsUserId;

    /**
     * Leaves every field null until set.
     */
    public UserData() {
    }

    public final String getAddr() {
        return this.addr;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getCardNo() {
        return this.cardNo;
    }

    public final Double getCoin() {
        return this.coin;
    }

    public final Double getCoinObtain() {
        return this.coinObtain;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final String getEmail() {
        return this.email;
    }

    public final Integer getGender() {
        return this.gender;
    }

    public final String getId() {
        return this.id;
    }

    public final Integer getLuckOrderId() {
        return this.luckOrderId;
    }

    public final Integer getMark() {
        return this.mark;
    }

    public final String getMobile() {
        return this.mobile;
    }

    public final Integer getMpGuest() {
        return this.mpGuest;
    }

    public final String getMpUser() {
        return this.mpUser;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getRealname() {
        return this.realname;
    }

    public final Integer getStatus() {
        return this.status;
    }

    public final Integer getTomatoCloneVoiceCount() {
        return this.tomatoCloneVoiceCount;
    }

    public final Integer getTomatoEndorphin() {
        return this.tomatoEndorphin;
    }

    public final Integer getTomatoIsVip() {
        return this.tomatoIsVip;
    }

    public final Boolean getTomatoVIP() {
        return this.tomatoVIP;
    }

    public final String getTomatoVipExpiration() {
        return this.tomatoVipExpiration;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final String getWxMpCode() {
        return this.wxMpCode;
    }

    public final String getWxOpenid() {
        return this.wxOpenid;
    }

    public final String getWxToken() {
        return this.wxToken;
    }

    public final Integer getZsUserId() {
        return this.zsUserId;
    }

    public final void setAddr(String addr) {
        this.addr = addr;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public final void setCoin(Double coin) {
        this.coin = coin;
    }

    public final void setCoinObtain(Double coinObtain) {
        this.coinObtain = coinObtain;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final void setGender(Integer gender) {
        this.gender = gender;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final void setLuckOrderId(Integer luckOrderId) {
        this.luckOrderId = luckOrderId;
    }

    public final void setMark(Integer mark) {
        this.mark = mark;
    }

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setMpGuest(Integer mpGuest) {
        this.mpGuest = mpGuest;
    }

    public final void setMpUser(String mpUser) {
        this.mpUser = mpUser;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setRealname(String realname) {
        this.realname = realname;
    }

    public final void setStatus(Integer status) {
        this.status = status;
    }

    public final void setTomatoCloneVoiceCount(Integer tomatoCloneVoiceCount) {
        this.tomatoCloneVoiceCount = tomatoCloneVoiceCount;
    }

    public final void setTomatoEndorphin(Integer tomatoEndorphin) {
        this.tomatoEndorphin = tomatoEndorphin;
    }

    public final void setTomatoIsVip(Integer tomatoIsVip) {
        this.tomatoIsVip = tomatoIsVip;
    }

    public final void setTomatoVIP(Boolean tomatoVIP) {
        this.tomatoVIP = tomatoVIP;
    }

    public final void setTomatoVipExpiration(String tomatoVipExpiration) {
        this.tomatoVipExpiration = tomatoVipExpiration;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public final void setWxMpCode(String wxMpCode) {
        this.wxMpCode = wxMpCode;
    }

    public final void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public final void setWxToken(String wxToken) {
        this.wxToken = wxToken;
    }

    public final void setZsUserId(Integer zsUserId) {
        this.zsUserId = zsUserId;
    }

}
