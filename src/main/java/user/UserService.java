/*
 * Declares the session operations that screens reach through Koin. They read the user's id and
 * login state, and change the session by login, logout or a fetched user record.
 */
package user;

import com.renmetor.apis.data.entity.response.UserData;
import com.renmetor.apis.data.entity.response.UserInfo;

/**
 * The user's session as the screens see it; Koin's single instance is an account.UserServiceImpl,
 * so it may also be cast to account.UserInfo.
 */
public interface UserService {
    String getUserId();

    boolean isLoggedIn();

    /** Starts the session with the login answer (saved; events.UserEvents.loginEvent). */
    void login(UserInfo user);

    /** Ends the session (removed; events.UserEvents.logoutEvent). */
    void logout();

    /** Keeps the full user record a screen has fetched (VIP state, lucky pack). */
    void updateUserData(UserData data);
}
