/*
 * Shows a loading animation while a voice session with an agent is requested, then moves on to
 * MakeProgressActivity or closes. observeData checks the user service and login, then the user id,
 * then the "agent_info" extra, then membership, and leaves early on the first failure. Only after
 * all checks pass does it build the CountdownTimer and call the sender. The timer's three
 * callbacks drive the screen: the first sets isLoading, which onBackPressed reads to refuse going
 * back, the second forwards the received opening scene, and the third just finishes. onDestroy
 * cancels the timer and drops it.
 */
package com.ellelin.accompany.agent.ui.clock

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.viewbinding.ViewBindings
import com.renmetor.apis.data.entity.response.AIScene
import com.renmetor.apis.data.entity.response.SoulInfo
import com.renmetor.apis.data.entity.response.TomatoTarget
import com.renmetor.base.ui.BaseActivity
import com.bumptech.glide.Glide
import navigation.ActivityNavigator
import com.ellelin.accompany.agent.R
import account.UserInfo
import agent.PokeScheduler as CountdownTimer
import agent.ServiceSender as VoiceChatManager
import org.koin.android.ext.android.getKoin
import databinding.AgentLoadVoiceBinding
import toast.ToastUtils
import userstate.ViewUtils
import user.UserService

class VoiceLoadingActivity : BaseActivity<AgentLoadVoiceBinding, ViewModel>() {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Each required child is looked up in turn, and id is moved to it before the lookup, so if a
     * lookup returns null the exception names that exact view. tv1 and tv2 are only checked for
     * presence; the binding keeps just the root and ivLoading.
     */
    override fun inflateBinding(inflater: Any): AgentLoadVoiceBinding {
        val view = (inflater as LayoutInflater).inflate(R.layout.agent_activity_load_voice, null, false)
        var id = R.id.iv_loading
        val ivLoading = ViewBindings.findChildViewById<ImageView>(view, id)
        if (ivLoading != null) {
            id = R.id.tv1
            if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                id = R.id.tv2
                if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                    return AgentLoadVoiceBinding(view as ConstraintLayout, ivLoading)
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Set true by the timer's first callback and false again before forwarding; while it is true
     * the back key only shows a toast.
     */
    @JvmField
    var isLoading = false // 是否在loading==连接中

    @JvmField
    var countdownTimer: CountdownTimer? = null

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        return true
    }

    override fun observeData() {
        // 获取 UserService 实例
        val userService = getKoin().getOrNull<UserService>()
        if (userService == null || ViewUtils.hasLogin().not()) {
            ToastUtils.show(R.string.agent_not_logged_in)
            finish()
            return
        }
        val userInfo = userService as UserInfo

        // 提取出用户ID（转换为 Int 类型）
        val userId = userInfo.getUserId()?.toInt()
        if (userId == null) {
            ToastUtils.show(R.string.agent_user_id_is_empty)
            finish()
            return
        }

        // 获取 agentInfo 类型参数
        val agentInfo = intent?.getSerializableExtra("agent_info") as? SoulInfo
        val agentId = agentInfo?.id
        if (agentId == null) {
            ToastUtils.show(R.string.agent_agent_info_is_empty)
            finish()
            return
        }


        // A user who is not a VIP but for whom luckyPack() is true is sent to the member center
        // instead of loading.
        if (userInfo.isVip().not() && userInfo.luckyPack()) {
            ActivityNavigator.navigate(this, "/user_page/member_center", null)
            finish()
            return
        }

        Glide.with(this).asGif().load(R.drawable.agent_ic_loading).into(binding!!.ivLoading)

        // Resets state so a second run of observeData starts with back enabled and the previous
        // timer cancelled before it is replaced.
        isLoading = false
        countdownTimer?.cancel()

        // 尝试获取 target 类型参数（如果存在）
        val defaultTarget = intent?.getSerializableExtra("default_target") as? TomatoTarget

        // Built before the send call because send receives it. The second callback passes on
        // agentInfo, the optional default target (null when the extra is absent) and the opening
        // scene under the keys MakeProgressActivity is given, then closes this screen.
        countdownTimer = CountdownTimer(
            15000L,
            {
                isLoading = true
            },
            { openingScene ->
                isLoading = false
                startActivity(
                    Intent(this, MakeProgressActivity::class.java).putExtra("agent_info", agentInfo)
                        .putExtra("default_target", defaultTarget).putExtra("opening_scene_voice", openingScene)
                )
                finish()
            },
            {
                finish()
            }
        )

        // 连上了把开场白播了
        VoiceChatManager.send(
            userId, agentId, AIScene.TOMATO_OPENING_SCENE, false, false, countdownTimer, null
        )
        VoiceChatManager.sendScene(
            userId,
            agentId,
            AIScene.TOMATO_POKE_BEFORE_START,
            null
        )
    }

    override fun onBackPressed() {
        if (isLoading) {
            ToastUtils.show(R.string.agent_please_wait)
            return
        }

        super.onBackPressed()
    }

    override fun onDestroy() {
        countdownTimer?.cancel()
        countdownTimer = null
        super.onDestroy()
    }
}
