/*
 * A singleton entry point for an expired session. onTokenExpired logs the user out through the
 * UserService from Koin. expiredTask opens the login route on the top activity of ActivityStack,
 * or on the app Context from Koin when no activity is open.
 */
package session;

import android.app.Activity;
import android.content.Context;

import appstate.ActivityStack;

import navigation.ActivityNavigator;

import org.koin.java.KoinJavaComponent;

import user.UserService;

/**
 * An expired login: BaseResponse.dataOrThrow calls onTokenExpired for the first expired answer, which
 * ends the session, and posts expiredTask, which opens the login page. handlingExpired stays set until
 * the next login (account.UserServiceImpl), so the app goes back to login once.
 */
public final class TokenManager {
    public static final TokenManager INSTANCE = new TokenManager();
    public static boolean handlingExpired;
    public static final Runnable expiredTask = () -> {
        // The last entry of ActivityStack is taken as the top activity.
        Context context = ActivityStack.activities.isEmpty()
                ? KoinJavaComponent.get(Context.class)
                : (Activity) ActivityStack.activities.get(ActivityStack.activities.size() - 1);
        ActivityNavigator.navigate(context, "/user_page/login", null);
    };

    private TokenManager() {
    }

    public void onTokenExpired() {
        KoinJavaComponent.<UserService>get(UserService.class).logout();
    }
}
