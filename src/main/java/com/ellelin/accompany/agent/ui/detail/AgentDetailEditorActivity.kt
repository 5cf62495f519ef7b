/*
 * Lets the user create a new agent profile or edit an existing one. It also validates the entered
 * fields into an AgentForm and sends it through the view model. observeData picks the mode from
 * the optional "agent_info" extra. In edit mode it fills the fields and wires confirm to
 * updateAgent. In create mode it wires the establish-connection button to createAgent and checks
 * the creation quota. Language and voice are picked in SingleChoiceActivity, and the picks arrive
 * through AppEvents.choiceEvents. The avatar goes through a crop screen and is then uploaded, and
 * the returned URL lands in avatarData and then avatarUrl. A keyboard listener resizes the scroll
 * view while the keyboard is open.
 */
package com.ellelin.accompany.agent.ui.detail

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings

import com.renmetor.apis.data.entity.request.AgentForm
import com.renmetor.apis.data.entity.response.ChosenVoice
import com.renmetor.apis.data.entity.response.LanguageInfo
import com.renmetor.apis.data.entity.response.SoulInfo
import com.renmetor.base.ui.BaseActivity
import com.google.android.material.imageview.ShapeableImageView
import com.library.app.ui.text.DrawableTextView
import com.ellelin.accompany.agent.R
import com.yalantis.ucrop.UCrop

import java.io.File

import okhttp3.MultipartBody

import org.koin.android.ext.android.getKoin

import api.ApiClient
import click.ClickDefaults
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import net.Params
import databinding.AgentDetailEditorBinding
import com.bumptech.glide.Glide
import keyboard.KeyboardHeightListener
import click.ClickListenerAdapter
import observer.LiveDataObserver
import screen.ScreenOptions
import user.UserService
import bus.AppEvents
import toast.ToastUtils
import upload.UriRequestBody
import userstate.ViewUtils
import viewmodel.AgentDetailViewModel
import visibility.ViewToggle

class AgentDetailEditorActivity : BaseActivity<AgentDetailEditorBinding, AgentDetailViewModel>() {

    companion object {
        /**
         * Shows the failure toast and then throws, so the caller's remaining checks are skipped.
         * buildAgentForm depends on catching this exception to stop at the first failed rule.
         */
        @JvmStatic
        fun checkCondition(@StringRes failTipId: Int, condition: Boolean) {
            if (!condition) {
                ToastUtils.show(failTipId)
                throw Exception("assert failed")
            }
        }
    }

    /**
     * Kept so onDestroy can clear its callback and unregister it from the view tree.
     */
    private var keyboardListener: KeyboardHeightListener? = null
    /**
     * Set from the agent extra in edit mode or from a successful upload. Its value is required by
     * buildAgentForm and is also the source image for cropping.
     */
    private var avatarUrl: String? = null

    /**
     * Its speakerId is submitted as the sound and its name as the voice name. Replaced when a
     * ChosenVoice choice event arrives.
     */
    private var chosenVoice: ChosenVoice? = null
    /**
     * Language uid chosen by the user or read from the agent being edited; it must be non-empty to
     * build a form.
     */
    private var languageCode: String? = null

    /**
     * Checks the fields in a fixed order, and only the first failing rule shows its toast. For
     * example, with no avatar and an empty name, only the avatar message appears. Age, relation,
     * addressing, user gender and user age are optional and checked only when non-empty. The
     * result is null whenever any check or conversion throws.
     */
    fun buildAgentForm(agentId: Int?): AgentForm? = run {
        try {
            val avatar = avatarUrl
            checkCondition(R.string.agent_avatar_not_selected, !avatar.isNullOrEmpty())
            val name = binding?.etName?.text?.toString()
            checkCondition(R.string.agent_name_not_entered, !name.isNullOrEmpty())
            // The assertion runs only after the emptiness check passed, so name is non-empty here.
            // The limit counts UTF-16 characters, so 50 letters pass and 51 fail.
            checkCondition(R.string.agent_name_length_must_not_exceed_n_chars, name!!.length <= 50)
            val gender = binding?.etSex?.text?.toString()
            checkCondition(R.string.agent_gender_not_entered, !gender.isNullOrEmpty())
            checkCondition(R.string.agent_gender_length_must_not_exceed_n_chars, gender!!.length <= 20)
            val age = binding?.etAge?.text?.toString()
            // Optional field: an empty age skips the length rule and is later sent as null.
            if (!age.isNullOrEmpty()) {
                checkCondition(R.string.agent_age_length_must_not_exceed_n_chars, age.length <= 10)
            }
            val relation = binding?.etRelation?.text?.toString()
            if (!relation.isNullOrEmpty()) {
                checkCondition(
                    R.string.agent_relation_length_must_not_exceed_n_chars,
                    relation.length <= 10
                )
            }
            val addressing = binding?.etAddressing?.text?.toString()
            if (!addressing.isNullOrEmpty()) {
                checkCondition(
                    R.string.agent_addressing_length_must_not_exceed_n_chars,
                    addressing.length <= 20
                )
            }
            // Read into a local so the same value is both checked and passed to the form.
            val languageCode = this.languageCode
            checkCondition(R.string.agent_language_not_selected, !languageCode.isNullOrEmpty())
            // A missing voice or an empty speaker id both fail the voice-not-selected check.
            val sound = chosenVoice?.speakerId
            checkCondition(R.string.agent_voice_not_selected, !sound.isNullOrEmpty())
            val desc = binding?.etDesc?.text?.toString()
            checkCondition(R.string.agent_desc_not_entered, !desc.isNullOrEmpty())
            checkCondition(R.string.agent_desc_length_must_not_exceed_n_chars, desc!!.length <= 2000)
            val userGender = binding?.etUserSex?.text?.toString()
            if (!userGender.isNullOrEmpty()) {
                checkCondition(
                    R.string.agent_user_gender_length_must_not_exceed_n_chars,
                    userGender.length <= 20
                )
            }
            val userAge = binding?.etUserAge?.text?.toString()
            if (!userAge.isNullOrEmpty()) {
                checkCondition(
                    R.string.agent_user_age_length_must_not_exceed_n_chars,
                    userAge.length <= 10
                )
            }
            // Optional numeric fields go through toInt. An empty age becomes null, while a
            // non-numeric value such as "abc" throws NumberFormatException; that exception is
            // caught below, so the method returns null without any toast.
            AgentForm(
                agentId,
                avatar!!,
                name,
                gender,
                age?.takeIf { it.isNotEmpty() }?.toInt(),
                relation,
                addressing,
                userGender,
                userAge?.takeIf { it.isNotEmpty() }?.toInt(),
                languageCode!!,
                sound!!,
                chosenVoice?.name,
                desc
            )
        } catch (e: Exception) {
            // Covers both the checkCondition failures, which have already shown their toast, and
            // any other exception.
            e.printStackTrace()
            null
        }
    }

    override fun configure(options: ScreenOptions) {
        super.configure(options)
        // Requests an immersive layout; the back and logo views are padded for the status bar in
        // setupData.
        options.immersive = true
    }

    override fun observeData() {
        initViewModel()
        // The presence of this extra selects the mode: null means create, otherwise the screen
        // edits that agent.
        val agentInfo = intent?.getSerializableExtra("agent_info") as? SoulInfo
        if (agentInfo == null) {
            ViewToggle.hide(binding?.btnCancel) // 隐藏取消按钮
            ViewToggle.hide(binding?.btnConfirm)
            ViewToggle.show(binding?.btnEstablishConnection) // 显示建联按钮
        } else {
            ViewToggle.hide(binding?.btnEstablishConnection)
            ViewToggle.show(binding?.btnCancel)
            ViewToggle.show(binding?.btnConfirm)
        }
        // May be null. Without it, the language name lookup and the choice event subscription are
        // both skipped.
        val userService = getKoin().getOrNull<UserService>()
        viewModel?.userService = userService
        if (agentInfo != null) {
            val avatar = agentInfo.avatar
            avatarUrl = avatar
            loadAvatar(avatar ?: "")
            binding?.etName?.setText(agentInfo.nickname)
            binding?.etSex?.setText(agentInfo.gender)
            binding?.etAge?.setText(agentInfo.age?.toString())
            binding?.etRelation?.setText(agentInfo.relation)
            binding?.etAddressing?.setText(agentInfo.userName)
            binding?.etUserSex?.setText(agentInfo.userGender)
            binding?.etUserAge?.setText(agentInfo.userAge?.toString())
            languageCode = agentInfo.language
            // Shows the name of the first configured language whose uid matches. If no entry
            // matches, or the config is missing, tvLanguage keeps its layout text.
            languageCode?.let { code ->
                val languages = if (userService != null) {
                    ViewUtils.state?.configData?.current()?.languages
                } else {
                    null
                }
                if (languages != null) {
                    for (language in languages) {
                        if (language.uid == code) {
                            binding?.tvLanguage?.text = language.name
                            break
                        }
                    }
                }
            }
            // Missing sound values become empty strings. An empty speaker id then makes
            // buildAgentForm fail until a new voice is picked.
            chosenVoice = ChosenVoice(agentInfo.soundName ?: "", agentInfo.sound ?: "").also {
                binding?.tvVoice?.text = it.name
            }
            binding?.etDesc?.setText(agentInfo.brief)
            // Leaves without calling updateAgent but still reports RESULT_OK to the caller.
            binding?.btnCancel?.setOnClickListener(ClickListenerAdapter {
                setResult(RESULT_OK)
                finish()
            })
            // The existing agent id is passed in so the update targets that agent. Nothing is sent
            // if validation fails.
            binding?.btnConfirm?.setOnClickListener(ClickListenerAdapter {
                buildAgentForm(agentInfo.id)?.let { form -> viewModel?.updateAgent(form) }
            })
        } else {
            binding?.btnEstablishConnection?.setOnClickListener(ClickListenerAdapter {
                buildAgentForm(null)?.let { form -> viewModel?.createAgent(form) }
            })
        }
        if (userService != null) {
            // The flow is read once here; if it is null at this moment, no choices are received
            // for the life of the screen. Collection runs in lifecycleScope, and values of any
            // other type are ignored.
            val choiceEvents = AppEvents.choiceEvents.value
            if (choiceEvents != null) {
                lifecycleScope.launch { choiceEvents.collect { choice: Any? ->
                    when (choice) {
                        is LanguageInfo -> {
                            languageCode = choice.uid
                            binding?.tvLanguage?.text = choice.name
                        }
                        is ChosenVoice -> {
                            chosenVoice = choice
                            binding?.tvVoice?.text = choice.name
                        }
                    }
                } }
            }
        }
        // Create and update share the same handling: success closes the screen with RESULT_OK,
        // failure shows the server message, and the third callback does nothing.
        viewModel?.createData?.observe(this, LiveDataObserver<SoulInfo, String?>({
            setResult(RESULT_OK)
            finish()
        }, { message ->
            ToastUtils.showText(message)
        }, {
        }))
        viewModel?.updateData?.observe(this, LiveDataObserver<SoulInfo, String?>({
            setResult(RESULT_OK)
            finish()
        }, { message ->
            ToastUtils.showText(message)
        }, {
        }))
        // Stores the uploaded URL first so a later buildAgentForm call sees it, then displays it.
        viewModel?.avatarData?.observe(this, LiveDataObserver<String, String?>({ url ->
            avatarUrl = url
            loadAvatar(url)
        }, { message ->
            ToastUtils.showText(message)
        }, {
        }))
        // The quota check runs only in create mode, where the observer is registered before the
        // request is sent.
        if (agentInfo == null) {
            viewModel?.quotaData?.observe(this, LiveDataObserver<String, String?>(::checkCreateAgentQuotaSuccess, { message ->
                ToastUtils.showText(message)
            }, {
            }))
            viewModel?.let { vm ->
                val request = vm.toRequest(ApiClient.service().checkCreateAgentQuota(Params.of { }))
                request.tag = "checkCreateAgentQuota"
                request.subscribe(
                    { result: String -> vm.quotaData?.success(result) },
                    { error: Throwable -> vm.quotaData?.failure(error.message) },
                    { vm.quotaData?.finish() }
                )
            }
        }
    }

    /**
     * 调用该方法加载化身
     */
    fun loadAvatar(url: String) {
        // The default avatar is used both while loading and when loading fails.
        val request = Glide.with(this).load(url)
            .placeholder(R.mipmap.agent_ic_default_avatar)
            .error(R.mipmap.agent_ic_default_avatar)
        // Throws if called while binding is null.
        request.into(binding!!.ivAvatar)
    }

    /**
     * 检查是否达到角色创建上限后的回调
     */
    private fun checkCreateAgentQuotaSuccess(validID: String) {
        // Only the exact string "1" lets creation continue; any other value closes the screen
        // without a result being set here.
        if ("1" != validID) {
            finish()
        }
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        // Both top views are adjusted so they sit below the status bar.
        ViewUtils.fitStatusBar(binding?.ivBack)
        ViewUtils.fitStatusBar(binding?.ivLogo)
        // Unlike the cancel button, back reports RESULT_CANCELED.
        binding?.ivBack?.setOnClickListener(ClickListenerAdapter {
            setResult(RESULT_CANCELED)
            finish()
        })
        // The layout margin is captured once, before any keyboard change, so closing the keyboard
        // restores it. For example, with a margin of 24 and a keyboard of 800, opening the
        // keyboard sets 800 and closing it sets 24 again.
        val bottomMargin = (binding?.sc?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin ?: 0
        keyboardListener = KeyboardHeightListener(this).also {
            // 通过键盘的打开和关闭调整布局的底部边距
            it.onKeyboardHeightChanged = { keyboardHeight: Int ->
                (binding?.sc?.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
                    if (keyboardHeight > 0) keyboardHeight else bottomMargin
                scheduleLayoutRefresh()
            }
        }
        binding?.ivEditAvatar?.setOnClickListener(ClickListenerAdapter {
            startUCrop()
        })
        binding?.llLanguage?.setOnClickListener(ClickListenerAdapter {
            // Started without a result request. The selection returns through
            // AppEvents.choiceEvents, collected in observeData, and the current uid is passed so
            // it can be preselected.
            startActivity(SingleChoiceActivity.getIntent(this, languageCode, "Language"))
        })
        binding?.llVoice?.setOnClickListener(ClickListenerAdapter {
            startActivity(SingleChoiceActivity.getIntent(this, chosenVoice?.speakerId, "Voice"))
        })
        return true
    }

    /**
     * 刷新布局
     */
    fun scheduleLayoutRefresh() {
        // Defers the relayout by 200 ms on the shared main handler, after the margin change in the
        // keyboard callback.
        ClickDefaults.mainHandler.postDelayed({ refreshLayout() }, 200L)
    }

    /**
     * Looks up every required child in order. The id variable always holds the view being looked
     * up, so a failed lookup breaks out with that id and the exception names it. Some views are
     * only checked for presence and are not passed to the binding.
     */
    override fun inflateBinding(inflater: Any): ViewBinding {
        val layoutInflater = inflater as LayoutInflater
        val view = layoutInflater.inflate(R.layout.agent_activity_agent_detail_editor, null, false)
        // 依次查找必需的子视图，缺失时以当前查找的 ID 报错
        var id = R.id.btn_cancel
        // A labelled do-while(false) works as a block that break@bind can leave early; the success
        // path returns from inside it.
        bind@ do {
            val btnCancel = ViewBindings.findChildViewById<TextView>(view, id) ?: break@bind
            id = R.id.btn_confirm
            val btnConfirm = ViewBindings.findChildViewById<TextView>(view, id) ?: break@bind
            id = R.id.btn_establish_connection
            val btnEstablishConnection = ViewBindings.findChildViewById<TextView>(view, id) ?: break@bind
            id = R.id.cl_content
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@bind
            id = R.id.cl_desc
            ViewBindings.findChildViewById<ConstraintLayout>(view, id) ?: break@bind
            id = R.id.et_addressing
            val etAddressing = ViewBindings.findChildViewById<EditText>(view, id) ?: break@bind
            id = R.id.et_age
            val etAge = ViewBindings.findChildViewById<EditText>(view, id) ?: break@bind
            id = R.id.et_desc
            val etDesc = ViewBindings.findChildViewById<EditText>(view, id) ?: break@bind
            id = R.id.et_name
            val etName = ViewBindings.findChildViewById<EditText>(view, id) ?: break@bind
            id = R.id.et_relation
            val etRelation = ViewBindings.findChildViewById<EditText>(view, id) ?: break@bind
            id = R.id.et_sex
            val etSex = ViewBindings.findChildViewById<EditText>(view, id) ?: break@bind
            id = R.id.et_user_age
            val etUserAge = ViewBindings.findChildViewById<EditText>(view, id) ?: break@bind
            id = R.id.et_user_sex
            val etUserSex = ViewBindings.findChildViewById<EditText>(view, id) ?: break@bind
            id = R.id.iv_avatar
            val ivAvatar = ViewBindings.findChildViewById<ShapeableImageView>(view, id) ?: break@bind
            id = R.id.iv_back
            val ivBack = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@bind
            id = R.id.iv_bg_top
            ViewBindings.findChildViewById<ImageView>(view, id) ?: break@bind
            id = R.id.iv_edit_avatar
            val ivEditAvatar = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@bind
            id = R.id.iv_logo
            val ivLogo = ViewBindings.findChildViewById<ImageView>(view, id) ?: break@bind
            id = R.id.ll_addressing
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.ll_age
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.ll_language
            val llLanguage = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.ll_name
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.ll_relation
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.ll_sex
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.ll_user_age
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.ll_user_sex
            ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.ll_voice
            val llVoice = ViewBindings.findChildViewById<LinearLayout>(view, id) ?: break@bind
            id = R.id.sc
            val sc = ViewBindings.findChildViewById<NestedScrollView>(view, id) ?: break@bind
            id = R.id.tv_desc
            ViewBindings.findChildViewById<TextView>(view, id) ?: break@bind
            id = R.id.tv_language
            val tvLanguage = ViewBindings.findChildViewById<DrawableTextView>(view, id) ?: break@bind
            id = R.id.tv_voice
            val tvVoice = ViewBindings.findChildViewById<DrawableTextView>(view, id) ?: break@bind
            // The inflated root itself is cast to ConstraintLayout as the binding's root.
            return AgentDetailEditorBinding(
                view as ConstraintLayout, btnCancel, btnConfirm, btnEstablishConnection,
                etAddressing, etAge, etDesc, etName, etRelation, etSex, etUserAge, etUserSex,
                ivAvatar, ivBack, ivEditAvatar, ivLogo, llLanguage, llVoice, sc, tvLanguage, tvVoice
            )
        } while (false)
        // Reached only through a break, with id left at the first view that was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    /**
     * 启动化身裁剪界面
     */
    private fun startUCrop() {
        // The existing avatar is cropped; with none set (a new agent), the default avatar shown.
        val avatar = avatarUrl?.takeIf { it.isNotEmpty() }
            ?: "android.resource://$packageName/${R.mipmap.agent_ic_default_avatar}"
        // A timestamped name in the cache directory gives each crop its own output file.
        val outputUri = Uri.fromFile(File(cacheDir, "${System.currentTimeMillis()}.jpg"))
        // The UCrop intent is redirected to CropAvatarActivity with a square aspect ratio. The
        // source and destination are also passed as plain string extras.
        val intent = UCrop.of(Uri.parse(avatar), outputUri).withAspectRatio(1f, 1f).getIntent(this)
            .setClass(this, CropAvatarActivity::class.java)
            .putExtra("source_uri", avatar).putExtra("destination_uri", outputUri.toString())
        // This request code is matched in onActivityResult to handle the crop result.
        startActivityForResult(intent, 12365)
    }

    /**
     * 重写onActivityResult()方法以获取裁剪的图片URI
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Three outcomes are handled: OK with data uploads the image, a cancel does nothing, and
        // any other result code shows an error.
        if (requestCode == 12365) {
            when {
                resultCode == RESULT_OK && data != null -> {
                    // Without an output URI the method stops after a toast and nothing is
                    // uploaded.
                    val croppedImageUri: Uri = UCrop.getOutput(data) ?: run {
                        ToastUtils.show(R.string.agent_cropped_image_not_obtained)
                        return
                    }
                    viewModel?.let { vm ->
                        val imageBody = UriRequestBody(applicationContext, "avatar.jpg", croppedImageUri.toString())
                        val body = MultipartBody.Builder()
                            .addFormDataPart("file", "avatar.jpg", imageBody).build()
                        // The outcome feeds avatarData, whose observer in observeData updates
                        // avatarUrl and the image.
                        val request = vm.toRequest(ApiClient.service().uploadAvatarImage(body))
                        request.tag = "uploadAvatarImage"
                        request.subscribe(
                            { url: String -> vm.avatarData?.success(url) },
                            { error: Throwable -> vm.avatarData?.failure(error.message) },
                            { vm.avatarData?.finish() }
                        )
                    }
                }
                resultCode != RESULT_CANCELED -> {
                    // Shows the crop error's message when UCrop supplied a Throwable, otherwise a
                    // generic crop-failed message.
                    when (val cause = data?.getSerializableExtra(UCrop.EXTRA_ERROR)) {
                        is Throwable -> {
                            cause.printStackTrace()
                            ToastUtils.showText(cause.message)
                        }
                        else -> ToastUtils.show(R.string.agent_image_crop_failed)
                    }
                }
            }
        }
    }

    /**
     * Makes the scroll view lay out again so the new bottom margin takes effect.
     */
    private fun refreshLayout() {
        binding?.sc?.requestLayout()
    }

    override fun onDestroy() {
        // Clearing the callback and removing the listener from the view tree stops keyboard
        // changes from reaching this destroyed activity.
        keyboardListener?.let { listener ->
            listener.onKeyboardHeightChanged = null
            listener.contentView.viewTreeObserver?.removeOnGlobalLayoutListener(listener)
        }
        super.onDestroy()
    }
}
