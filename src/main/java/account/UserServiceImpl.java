/*
 * Backs both the user service and the user info view with the single session in ViewUtils.session.
 * Reads return null or false when there is no session, user or data. Login, logout and data
 * updates replace or change that session and then persist it through ViewUtils.save(). Login and
 * logout also post the user, or TRUE, to the UserEvents live events.
 */
package account;

import com.renmetor.apis.data.entity.response.UserData;

import events.UserEvents;

import session.TokenManager;

import user.UserService;

import userstate.UserSession;
import userstate.ViewUtils;

/** The session kept by userstate.ViewUtils. */
public final class UserServiceImpl implements UserService, UserInfo {
    @Override
    public String getUserId() {
        // The local copy keeps both null checks and the read on the same session object.
        UserSession session = ViewUtils.session;
        return session == null || session.user == null ? null : session.user.getId();
    }

    /** The same user id (the server has one id per user). */
    @Override
    public String getUserUid() {
        return getUserId();
    }

    @Override
    public boolean isVip() {
        UserData data = ViewUtils.session == null ? null : ViewUtils.session.data;
        // VIP when either flag says so: getTomatoVIP() is TRUE, or getTomatoIsVip() equals 1. A
        // null flag counts as not VIP, because equals(null) is false.
        return data != null && (Boolean.TRUE.equals(data.getTomatoVIP())
                || Integer.valueOf(1).equals(data.getTomatoIsVip()));
    }

    @Override
    public boolean luckyPack() {
        UserData data = ViewUtils.session == null ? null : ViewUtils.session.data;
        return data != null && data.getLuckOrderId() != null;
    }

    @Override
    public boolean isLoggedIn() {
        return ViewUtils.isLoggedIn();
    }

    @Override
    public void login(com.renmetor.apis.data.entity.response.UserInfo user) {
        // Replaces any previous session before it is saved.
        ViewUtils.session = new UserSession(user, null, null);
        ViewUtils.save();
        // A later expiry is handled again.
        TokenManager.handlingExpired = false;
        // Posted after the session is saved, so observers that read the session see the new user.
        UserEvents.loginEvent.getValue().postValue(user);
    }

    @Override
    public void logout() {
        ViewUtils.session = null;
        ViewUtils.save();
        UserEvents.logoutEvent.getValue().postValue(Boolean.TRUE);
    }

    @Override
    public void updateUserData(UserData data) {
        // Without a session the data is dropped, not saved.
        if (ViewUtils.session != null) {
            ViewUtils.session.data = data;
            ViewUtils.save();
        }
    }
}
