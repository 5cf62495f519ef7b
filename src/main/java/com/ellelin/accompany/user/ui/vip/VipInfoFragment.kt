package com.ellelin.accompany.user.ui.vip

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ItemListener
import adapter.ReasonAdapter
import adapter.ViewBinder
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import click.ClickListenerAdapter
import com.ellelin.accompany.user.R
import com.renmetor.apis.data.entity.response.UserData
import com.renmetor.apis.data.entity.response.VipPackageInfo
import com.renmetor.apis.data.entity.response.VipType
import com.renmetor.apis.data.entity.response.WeChatOrderData
import com.renmetor.base.ui.BaseActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import item.ItemEvent
import itemevent.ItemEvents
import livedata.ObservableData
import toast.ToastUtils
import viewmodel.MemberCenterViewModel

/**
 * The member centre's VIP tab ("vip_info"): the user's VIP state, the packages on sale (the best option
 * chosen first) and buying the chosen one through WeChat Pay. WeChat reports the payment to the server,
 * so the VIP state is read again each time the tab comes back.
 */
class VipInfoFragment : Fragment(R.layout.user_fragment_vip_info) {
    private val packages = ArrayList<VipPackageInfo>()
    private val adapter = ReasonAdapter(packages)
    private var chosen: VipPackageInfo? = null
    private var viewModel: MemberCenterViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vm = ViewModelProvider(requireActivity())[MemberCenterViewModel::class.java].also { viewModel = it }
        val builder = AdapterBuilder()
        builder.register(object : ViewBinder(R.layout.user_item_vip_package) {
            override fun bindData(event: ItemEvent) {
                val pkg = event.data as VipPackageInfo
                event.holder.itemView.isSelected = pkg === chosen
                event.holder.helper.setText(R.id.tv_name, pkg.description ?: "")
                event.holder.helper.setVisible(R.id.tv_best, pkg.bestOption)
                event.holder.helper.setText(R.id.tv_price, getString(R.string.user_price_s, pkg.price ?: ""))
                event.holder.helper.setText(R.id.tv_daily_price, if (pkg.dailyPrice.isNullOrEmpty()) "" else getString(R.string.user_daily_price_s, pkg.dailyPrice))
            }
        })
        builder.events[ItemEvents.CLICK] = ItemListener { event ->
            chosen = event.data as VipPackageInfo
            adapter.notifyDataSetChanged()
        }
        adapter.setConfig(AdapterConfig(builder))
        view.findViewById<RecyclerView>(R.id.rv_packages).also {
            it.layoutManager = LinearLayoutManager(requireContext())
            it.adapter = adapter
        }
        view.findViewById<View>(R.id.btn_buy).setOnClickListener(ClickListenerAdapter {
            chosen?.let { vm.createOrder(it) } ?: ToastUtils.show(R.string.user_choose_package)
        })
        vm.userData.observe(viewLifecycleOwner) { showVipState(view.findViewById(R.id.tv_vip_state), it) }
        vm.packages.observe(viewLifecycleOwner) { list ->
            packages.clear()
            packages.addAll(list)
            chosen = list.firstOrNull { it.bestOption } ?: list.firstOrNull()
            adapter.notifyDataSetChanged()
        }
        vm.order.observe(viewLifecycleOwner) { state ->
            val screen = activity as? BaseActivity<*, *>
            when (state.status) {
                ObservableData.START -> screen?.showLoading()
                ObservableData.SUCCESS -> pay(state.data)
                ObservableData.FAILURE -> ToastUtils.showText(state.message)
                ObservableData.FINISH -> screen?.dismissLoading()
            }
        }
        vm.loadPackages()
    }

    override fun onResume() {
        super.onResume()
        if (!isHidden) viewModel?.loadUserData()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (!hidden) viewModel?.loadUserData()
    }

    private fun showVipState(view: TextView, data: UserData) {
        val type = VipType.values().firstOrNull { it.value == data.tomatoIsVip }
            ?: if (data.tomatoVIP == true) VipType.NORMAL_VIP else VipType.NOT_VIP
        val name = resources.getStringArray(R.array.user_vip_types)[type.ordinal]
        view.text = if (type == VipType.NOT_VIP) name else getString(R.string.user_vip_until, name, data.tomatoVipExpiration ?: "")
    }

    /** Hands the order's prepay to WeChat; the order stays unpaid until WeChat tells the server otherwise. */
    private fun pay(order: WeChatOrderData?) {
        val prepay = runCatching { ApiClient.gson.fromJson(order?.payPrepay, WeChatOrderData.PayPrepay::class.java)?.data }.getOrNull()
            ?: return ToastUtils.show(R.string.user_pay_failed)
        val api = WXAPIFactory.createWXAPI(requireContext(), prepay.appid, true)
        if (!api.isWXAppInstalled) return ToastUtils.show(R.string.user_wechat_not_installed)
        api.registerApp(prepay.appid)
        api.sendReq(PayReq().apply {
            appId = prepay.appid
            partnerId = prepay.mchId
            prepayId = prepay.prepayId
            packageValue = "Sign=WXPay"
            nonceStr = prepay.nonceStr
            timeStamp = prepay.timestamp
            sign = prepay.sign
        })
    }
}
