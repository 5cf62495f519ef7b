// Part of the Umeng push stand-in (see PushAgent): the answer to PushAgent.enable/disable.
package com.umeng.message.api;

public interface UPushSettingCallback {
    void onSuccess();

    void onFailure(String code, String desc);
}
