package userstate

import com.renmetor.apis.data.entity.response.UserData
import com.renmetor.apis.data.entity.response.UserInfo

/** The logged-in user's state, saved as one JSON string by [ViewUtils.save]. */
class UserSession(
    /** The login: the user with its access token. */
    @JvmField var user: UserInfo? = null,
    /** The full user record (VIP, lucky pack), when a screen has fetched it. */
    @JvmField var data: UserData? = null,
    /** The user's desktop pets (a DesktopPets JSON). */
    @JvmField var petsJson: String? = null,
)
