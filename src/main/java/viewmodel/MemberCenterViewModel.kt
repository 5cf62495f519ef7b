/*
 * Fetches the member centre's user record and VIP packages, and creates a payment order for a
 * package. The record and package loads set plain LiveData and show any error as a toast. Only the
 * order goes through an ObservableData with start, failure and finish.
 */
package viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.renmetor.apis.data.entity.response.UserData
import com.renmetor.apis.data.entity.response.VipPackageInfo
import com.renmetor.apis.data.entity.response.WeChatOrderData
import livedata.ObservableData
import net.Params
import org.koin.java.KoinJavaComponent
import repository.into
import toast.ToastUtils
import user.UserService

/**
 * The member centre's data, shared by its two tabs: the user's record ([userData]: VIP state and
 * endorphin balance, kept in the session too), the VIP packages on sale ([packages]) and the WeChat Pay
 * order made for one of them ([order]).
 */
class MemberCenterViewModel : ViewModel() {
    val userData = MutableLiveData<UserData>()
    val packages = MutableLiveData<List<VipPackageInfo>>()
    val order = ObservableData<WeChatOrderData>()

    fun loadUserData() {
        ApiClient.service().getUserData(Params.of {}).subscribe({
            // getOrNull leaves the session untouched when Koin has no UserService registered, and
            // the screen still gets the record.
            KoinJavaComponent.getOrNull<UserService>(UserService::class.java)?.updateUserData(it)
            userData.value = it
        }, { ToastUtils.showText(it.message) }, {})
    }

    fun loadPackages() {
        ApiClient.service().getVipPackages(Params.of {}).subscribe({ packages.value = it }, { ToastUtils.showText(it.message) }, {})
    }

    fun createOrder(pkg: VipPackageInfo) {
        // The package's id is sent as productId, and the order's request is followed through
        // order.
        ApiClient.service().createWeChatOrder(Params.of { it["productId"] = pkg.id }).into(order)
    }
}
