/*
 * Read-only view of the current user's identity and membership flags, implemented by
 * UserServiceImpl.
 */
package account;

/** The logged-in user's id and membership, as the screens read them. */
public interface UserInfo {
    String getUserId();

    String getUserUid();

    boolean isVip();

    /** A lucky-pack order waits for the user (UserData.luckOrderId). */
    boolean luckyPack();
}
