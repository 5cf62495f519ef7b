/*
 * Holds a shorter user record than UserData: the same kinds of profile fields plus an access
 * token, as a mutable bean with plain accessors. coin is a String here, not a Double, so any
 * arithmetic on it needs parsing first. Every field starts null.
 */
package com.renmetor.apis.data.entity.response;

import java.io.Serializable;

public final class UserInfo implements Serializable {
    /**
     * The access token is stored and returned exactly as set; no getter masks or checks it.
     */
    private String accessToken;
    private String avatar;
    private String coin;
    private String email;
    private Integer gender;
    /**
     * id is a String, the same type UserData uses and the type SoulInfo.isEditable compares its
     * owner against.
     */
    private String id;
    private String mobile;
    private String nickname;
    private String realname;

    public UserInfo() {
    }

    public final String getAccessToken() {
        return this.accessToken;
    }

    public final String getAvatar() {
        return this.avatar;
    }

    public final String getCoin() {
        return this.coin;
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

    public final String getMobile() {
        return this.mobile;
    }

    public final String getNickname() {
        return this.nickname;
    }

    public final String getRealname() {
        return this.realname;
    }

    public final void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public final void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public final void setCoin(String coin) {
        this.coin = coin;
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

    public final void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final void setRealname(String realname) {
        this.realname = realname;
    }

}
