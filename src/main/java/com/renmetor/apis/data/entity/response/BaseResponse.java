/*
 * Wraps each API reply as a code, a message, an encryption mode and typed data, and dataOrThrow
 * turns it into either the data or an exception. Success means code equals successCode, which is
 * 200 unless changed. Token expiry is recognised by code 20002 or a message containing the expiry
 * phrase, and it is routed through TokenManager before the exception is thrown.
 */
package com.renmetor.apis.data.entity.response;

import android.os.Handler;

import auth.TokenExpiredException;

import java.io.Serializable;

import api.ApiException;

import click.ClickDefaults;

import session.TokenManager;

public class BaseResponse<T> implements Serializable {
    private Integer code;
    private Integer encryptMode;
    private String msg;
    private T data;
    private int successCode = 200;

    public final boolean isSuccess() {
        return code != null && code == successCode;
    }

    public final boolean isTokenExpired() {
        return (code != null && code == 20002 ) ||
                (msg != null && msg.contains("token失效"));
    }

    /**
     * Success is checked before expiry, so a matching code returns the data even if the message
     * contains the expiry phrase. Any other failure throws ApiException with the server message,
     * or with a default text when the message is null.
     */
    public final T dataOrThrow() {
        if (isSuccess()) {
            return data;
        } else if (isTokenExpired()) {
            TokenManager manager = TokenManager.INSTANCE;
            // only the first expired response triggers the expiry handling
            synchronized (manager) {
                // The flag is read and set under the TokenManager lock, so when replies expire
                // concurrently, onTokenExpired runs and expiredTask is scheduled at most once
                // while the flag stays set. Every caller still gets TokenExpiredException.
                if (!TokenManager.handlingExpired) {
                    TokenManager.handlingExpired = true;
                    manager.onTokenExpired();
                    ClickDefaults.mainHandler.postDelayed(TokenManager.expiredTask, 200L);
                }
            }
            throw new TokenExpiredException("登录已失效，请重新登录");
        } else {
            throw new ApiException(msg != null ? msg : "请求失败");
        }
    }

    public final Integer getCode() {
        return this.code;
    }

    public final void setCode(Integer code) {
        this.code = code;
    }

    public final Integer getEncryptMode() {
        return this.encryptMode;
    }

    public final void setEncryptMode(Integer encryptMode) {
        this.encryptMode = encryptMode;
    }

    public final String getMsg() {
        return this.msg;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final T getData() {
        return this.data;
    }

    public final void setData(T data) {
        this.data = data;
    }

    public final int getSuccessCode() {
        return this.successCode;
    }

    public final void setSuccessCode(int successCode) {
        this.successCode = successCode;
    }
}
