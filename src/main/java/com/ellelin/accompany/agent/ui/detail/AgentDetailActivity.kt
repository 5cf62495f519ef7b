/*
 * Shows one agent's profile from the SoulInfo passed as "agent_info" and links it to the editor,
 * favour records, diary list and voice loading screen. setupData reads the extra, fills the views
 * through bindAgentInfo and sets every click handler; when the extra is missing it finishes and
 * returns false. The fields agentInfo, pokeTimer and audioPlayer are shared between setupData, the
 * poke callback and onDestroy, which cancels the timer and resets the player. observeData only
 * keeps the title bar fitted when inset events arrive.
 */
package com.ellelin.accompany.agent.ui.detail

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isInvisible
import androidx.viewbinding.ViewBindings
import click.ClickListenerAdapter
import com.renmetor.apis.data.entity.response.SoulInfo
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer
import com.renmetor.base.ui.BaseActivity
import com.renmetor.widgets.poke.PokeView
import com.google.android.material.imageview.ShapeableImageView
import com.library.app.ui.text.DrawableTextView
import com.ellelin.accompany.agent.R
import account.UserInfo
import agent.OpeningScene
import agent.PokeScheduler as CountdownTimer
import androidx.lifecycle.ViewModel
import audiosource.PlayerPreparer
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import screen.ScreenOptions
import org.koin.android.ext.android.getKoin
import databinding.AgentDetailBinding
import toast.ToastUtils
import poke.AgentPokeTypeDecider
import screen.WindowInsetsManager
import userstate.ViewUtils
import user.UserService
import com.bumptech.glide.Glide
import visibility.ViewToggle
import java.io.File

class AgentDetailActivity : BaseActivity<AgentDetailBinding, ViewModel>() {

    companion object {
        const val DEFAULT_STATE = 0
        /**
         * Request code for the editor; onActivityResult matches it so that only a RESULT_OK from
         * that editor closes this screen.
         */
        private const val EDIT_AGENT = 1
    }

    /**
     * Nullable alias of the base binding, so every use below goes through a safe call or an
     * explicit !!.
     */
    private val mBinding get() = binding

    /**
     * Each required child is looked up in nesting order, and id is moved to it before the lookup,
     * so a missing view makes the exception name that view. cl_content, iv_card_bg and
     * tv_desc_title are checked but not stored in the binding.
     */
    override fun inflateBinding(inflater: Any): AgentDetailBinding {
        val view = (inflater as LayoutInflater).inflate(R.layout.agent_activity_agent_detail, null, false)
        var id = R.id.btn_diary
        val btnDiary = ViewBindings.findChildViewById<TextView>(view, id)
        if (btnDiary != null) {
            id = R.id.btn_make_progress_together
            val btnMakeProgressTogether = ViewBindings.findChildViewById<TextView>(view, id)
            if (btnMakeProgressTogether != null) {
                id = R.id.cl_content
                if (ViewBindings.findChildViewById<ConstraintLayout>(view, id) != null) {
                    id = R.id.cl_title
                    val clTitle = ViewBindings.findChildViewById<ConstraintLayout>(view, id)
                    if (clTitle != null) {
                        id = R.id.iv_back
                        val ivBack = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                        if (ivBack != null) {
                            id = R.id.iv_card_bg
                            if (ViewBindings.findChildViewById<ImageView>(view, id) != null) {
                                id = R.id.iv_cover
                                val ivCover = ViewBindings.findChildViewById<ImageView>(view, id)
                                if (ivCover != null) {
                                    id = R.id.iv_edit
                                    val ivEdit = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                                    if (ivEdit != null) {
                                        id = R.id.iv_history
                                        val ivHistory = ViewBindings.findChildViewById<ShapeableImageView>(view, id)
                                        if (ivHistory != null) {
                                            id = R.id.iv_poke
                                            val ivPoke = ViewBindings.findChildViewById<ImageView>(view, id)
                                            if (ivPoke != null) {
                                                id = R.id.poke_view
                                                val pokeView = ViewBindings.findChildViewById<PokeView>(view, id)
                                                if (pokeView != null) {
                                                    id = R.id.tv_age
                                                    val tvAge = ViewBindings.findChildViewById<DrawableTextView>(view, id)
                                                    if (tvAge != null) {
                                                        id = R.id.tv_agent_id
                                                        val tvAgentId = ViewBindings.findChildViewById<TextView>(view, id)
                                                        if (tvAgentId != null) {
                                                            id = R.id.tv_agent_name
                                                            val tvAgentName = ViewBindings.findChildViewById<TextView>(view, id)
                                                            if (tvAgentName != null) {
                                                                id = R.id.tv_desc
                                                                val tvDesc = ViewBindings.findChildViewById<TextView>(view, id)
                                                                if (tvDesc != null) {
                                                                    id = R.id.tv_desc_title
                                                                    if (ViewBindings.findChildViewById<TextView>(view, id) != null) {
                                                                        id = R.id.tv_like
                                                                        val tvLike = ViewBindings.findChildViewById<DrawableTextView>(view, id)
                                                                        if (tvLike != null) {
                                                                            id = R.id.tv_relation
                                                                            val tvRelation = ViewBindings.findChildViewById<DrawableTextView>(view, id)
                                                                            if (tvRelation != null) {
                                                                                id = R.id.tv_voice_model
                                                                                val tvVoiceModel = ViewBindings.findChildViewById<TextView>(view, id)
                                                                                if (tvVoiceModel != null) {
                                                                                    id = R.id.view_poke_close
                                                                                    val viewPokeClose = ViewBindings.findChildViewById<View>(view, id)
                                                                                    if (viewPokeClose != null) {
                                                                                        // The root is cast to ConstraintLayout and passed
                                                                                        // with the seventeen found children in this exact
                                                                                        // order.
                                                                                        return AgentDetailBinding(
                                                                                            view as ConstraintLayout, btnDiary,
                                                                                            btnMakeProgressTogether, clTitle, ivBack,
                                                                                            ivCover, ivEdit, ivHistory, ivPoke,
                                                                                            pokeView, tvAge, tvAgentId, tvAgentName,
                                                                                            tvDesc, tvLike, tvRelation, tvVoiceModel,
                                                                                            viewPokeClose
                                                                                        )
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * Created in setupData with no arguments and only cancelled in onDestroy.
     */
    @JvmField
    var pokeTimer: CountdownTimer? = null

    /**
     * Set from the intent extra before the null check, so it stays null only when setupData has
     * already finished the screen.
     */
    @JvmField
    var agentInfo: SoulInfo? = null

    /**
     * Made on the first poke that carries a voice path and reused for later ones; onDestroy resets
     * it and clears the field.
     */
    @JvmField
    var audioPlayer: ExoAudioPlayer? = null

    override fun observeData() {
        // Both inset events refit the title bar but skip it while it is INVISIBLE; a GONE title
        // bar is still refitted, because isInvisible checks only for INVISIBLE.
        WindowInsetsManager.getStatusBarEvent().observe(this) {
            if (mBinding?.clTitle?.isInvisible == true) {
                return@observe
            }
            ViewUtils.fitStatusBar(mBinding?.clTitle)
        }
        WindowInsetsManager.navigationBarEvent.observe(this) {
            if (mBinding?.clTitle?.isInvisible == true) {
                return@observe
            }
            ViewUtils.fitStatusBar(mBinding?.clTitle)
        }
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        // The title bar is fitted once here, before any inset event arrives.
        ViewUtils.fitStatusBar(mBinding?.clTitle)
        mBinding?.ivBack?.setOnClickListener(ClickListenerAdapter {
            finish()
        })
        // The safe cast makes a missing extra and a value of another type both count as absent.
        val info = intent?.getSerializableExtra("agent_info") as? SoulInfo
        agentInfo = info
        if (info == null) {
            ToastUtils.show(R.string.agent_agent_info_is_empty)
            finish()
            return false
        }
        bindAgentInfo(info)
        val userService = getKoin().getOrNull<UserService>()
        // Edit rights come from isEditable with the current user id, which is null when no
        // UserService is registered; otherwise the edit icon is hidden.
        if (agentInfo!!.isEditable((userService as UserInfo?)?.getUserId())) {
            ViewToggle.show(mBinding?.ivEdit)
            mBinding?.ivEdit?.setOnClickListener(ClickListenerAdapter {
                // Started for a result under EDIT_AGENT so that onActivityResult can close this
                // screen after the edit.
                startActivityForResult(Intent(this, AgentDetailEditorActivity::class.java).putExtra("agent_info", info), EDIT_AGENT)
            })
        } else {
            ViewToggle.hide(mBinding?.ivEdit)
        }
        // The favour records (the sessions with the agent) open from the history icon and the favour.
        val favorRecords = Intent(this, FavorChangeListActivity::class.java)
            .putExtra("soul_id", info.id?.toLong()).putExtra("total_favor", info.favor ?: 0)
        // The same favorRecords intent serves the history icon and tvLike. The favour total
        // defaults to 0 when favor is null, and soul_id is a Long or null.
        mBinding?.ivHistory?.setOnClickListener(ClickListenerAdapter {
            startActivity(favorRecords)
        })
        // Closing the poke hint hides both the hint image and its close area; this activity never
        // shows them again.
        mBinding?.viewPokeClose?.setOnClickListener(ClickListenerAdapter {
            ViewToggle.hide(mBinding?.ivPoke)
            ViewToggle.hide(mBinding?.viewPokeClose)
        })
        mBinding?.tvLike?.setOnClickListener(ClickListenerAdapter {
            startActivity(favorRecords)
        })
        // The diary list receives the agent's id, nickname and avatar under the soul_* keys.
        mBinding?.btnDiary?.setOnClickListener(ClickListenerAdapter {
            startActivity(Intent(this, DiaryListActivity::class.java).putExtra("soul_id", info.id?.toLong())
                .putExtra("soul_name", info.nickname).putExtra("soul_avatar", info.avatar))
        })
        mBinding?.btnMakeProgressTogether?.setOnClickListener(ClickListenerAdapter {
            // VoiceLoadingActivity is started by its class name string and receives the same
            // "agent_info" extra that its observeData reads back.
            startActivity(Intent().setClassName(this, "com.ellelin.accompany.agent.ui.clock.VoiceLoadingActivity").putExtra("agent_info", info))
        })

        // The agent's answer to a poke: its recorded voice is played.
        val onPoke: (OpeningScene) -> Unit = { scene ->
            scene.voicePath?.let { path ->
                val player = audioPlayer ?: ExoAudioPlayer(this).also { audioPlayer = it }
                // Scenes without a voicePath are ignored. Otherwise the local path is turned into
                // a file URI, and the preparer sets it as the player's media item.
                player.prepare(PlayerPreparer { _, exo ->
                    (exo as ExoPlayer).setMediaItem(MediaItem.fromUri(File(path).toURI().toString()))
                    true
                }, null)
            }
        }

        // Built with no arguments and not handed to anything in this file; onDestroy cancels it.
        pokeTimer = CountdownTimer()

        val pokeUserService = getKoin().getOrNull<UserService>()
        // Poking is set up only when a UserService is registered. The decider gets this activity,
        // the service, onPoke and a user id that may be null.
        if (pokeUserService != null) {
            val userId = (pokeUserService as UserInfo).getUserId()?.toInt()
            mBinding?.pokeView?.setPokeTypeDecider(AgentPokeTypeDecider(this, pokeUserService, onPoke, userId))
        }
        return true
    }

    /**
     * Called from setupData with the non-null agent; fills each view from the agent's fields and
     * uses placeholders where the avatar, sound name or age is missing.
     */
    fun bindAgentInfo(agentInfo: SoulInfo) {
        // 头像设置
        Glide.with(this).load(agentInfo.avatar ?: "").into(mBinding!!.ivCover)

        // For an id of 42 the label reads "ID 42".
        mBinding?.tvAgentId?.text = "ID ${agentInfo.id}"

        // 名字设置
        mBinding?.tvAgentName?.text = agentInfo.nickname

        // 声音
        mBinding?.tvVoiceModel?.text = getString(R.string.agent_voice_model_s, agentInfo.soundName ?: "")

        // 年龄信息
        mBinding?.tvAge?.text = if (agentInfo.age == null) {
            "# 无"
        } else {
            "# ${agentInfo.age}岁"
        }

        // 关系
        mBinding?.tvRelation?.text = "# ${agentInfo.relation}"
        // The favour label is written only when favor is set: a favor of 12 shows 好感度 12, and a
        // null favor leaves the layout's own text.
        agentInfo.favor?.let {
            mBinding?.tvLike?.text = "好感度 ${agentInfo.favor}"
        }
        mBinding?.tvDesc?.text = agentInfo.brief
    }

    /** A saved or left edit (RESULT_OK) closes the details, whose agent may have changed. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == EDIT_AGENT && resultCode == Activity.RESULT_OK) finish()
    }

    override fun onDestroy() {
        // Stops the poke timer and resets the player before the base class tears down; the field
        // is cleared so no reference to the reset player remains.
        pokeTimer?.cancel()
        audioPlayer?.reset()
        audioPlayer = null
        super.onDestroy()
    }

    /**
     * Keeps the base options and also makes the status bar transparent.
     */
    override fun configure(options: ScreenOptions) {
        super.configure(options)
        options.transparentStatusBar = true
    }
}
