package com.ellelin.accompany.user.ui.voice

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ItemListener
import adapter.ReasonAdapter
import adapter.ViewBinder
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import call.ApiCall
import click.ClickListenerAdapter
import com.ellelin.accompany.user.R
import com.renmetor.apis.data.entity.response.VoiceResourceInfo
import item.ItemEvent
import itemevent.ItemEvents
import net.Params
import okhttp3.MultipartBody
import state.VoiceCloneState
import status.StatusLayoutBuilder
import status.StatusLayoutManager
import toast.ToastUtils
import upload.UriRequestBody

/**
 * The voice chooser's first page ("voice_list"): the user's voices; with none, the empty state asks for
 * an upload. An uploaded audio sample is cloned into a voice on the server: it shows at the top while
 * cloning, and the chooser can't be left meanwhile. When selectable, tapping a voice chooses it: the
 * chooser closes with it as its result ("voice").
 */
class VoiceListFragment : Fragment(R.layout.user_fragment_voice_list) {
    private val voices = ArrayList<VoiceResourceInfo>()
    private val adapter = ReasonAdapter(voices)
    private val calls = ArrayList<ApiCall<*>>()
    private var status: StatusLayoutManager? = null
    private val pickAudio = registerForActivityResult(ActivityResultContracts.GetContent()) { uri -> uri?.let { clone(it) } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val builder = AdapterBuilder()
        builder.register(object : ViewBinder(R.layout.user_item_voice) {
            override fun bindData(event: ItemEvent) {
                val voice = event.data as VoiceResourceInfo
                event.holder.itemView.isSelected = voice === (activity as? BaseVoiceListActivity<*, *>)?.currentVoice
                event.holder.helper.setText(R.id.tv_name, voice.name ?: "")
                event.holder.helper.setVisible(R.id.tv_state, voice.state == VoiceCloneState.CLONING)
            }
        })
        if (requireArguments().getBoolean("selectable")) {
            builder.events[ItemEvents.CLICK] = ItemListener { choose(it.data as VoiceResourceInfo) }
        }
        adapter.setConfig(AdapterConfig(builder))
        val list = view.findViewById<RecyclerView>(R.id.rv_voices)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        val status = StatusLayoutBuilder().apply {
            contentView = view as ViewGroup
            titleId = R.id.tv_title
            addViews(list)
            emptyViewFactory = { VoiceMaterialListEmptyView(it) }
        }.build().also { status = it }
        status.errorView.setOnErrorClickListener { load() }
        val upload = ClickListenerAdapter { pickAudio.launch("audio/*") }
        (status.emptyView as VoiceMaterialListEmptyView).tvUpload?.setOnClickListener(upload)
        view.findViewById<View>(R.id.tv_upload).setOnClickListener(upload)
        load()
    }

    private fun load() {
        status?.showState(StatusLayoutManager.LOADING)
        ApiClient.service().getVoiceList(Params.of {}).also { calls += it }.subscribe({
            voices.clear()
            voices.addAll(it)
            adapter.notifyDataSetChanged()
            showList()
        }, { status?.showState(StatusLayoutManager.ERROR) }, {})
    }

    private fun showList() {
        status?.showState(if (voices.isEmpty()) StatusLayoutManager.EMPTY else StatusLayoutManager.CONTENT)
    }

    /** Uploads the sample under its file name; the voice shows as cloning until the server answers. */
    private fun clone(uri: Uri) {
        val owner = activity as? BaseVoiceListActivity<*, *> ?: return
        val fileName = requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "voice"
        val voice = VoiceResourceInfo().apply {
            name = fileName.substringBeforeLast('.')
            state = VoiceCloneState.CLONING
        }
        voices.add(0, voice)
        adapter.notifyDataSetChanged()
        showList()
        val cloneState = VoiceCloneState(VoiceCloneState.CLONING).also { owner.cloneState = it }
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("name", voice.name!!)
            .addFormDataPart("fileName", fileName)
            .addFormDataPart("file", fileName, UriRequestBody(requireContext().applicationContext, fileName, uri.toString()))
            .build()
        ApiClient.service().cloneVoice(body).also { calls += it }.subscribe({
            it.copyTo(voice)
            voice.state = null
            cloneState.status = VoiceCloneState.CLONED
        }, {
            voices.remove(voice)
            cloneState.status = VoiceCloneState.FAILED
            ToastUtils.showText(it.message)
        }, {
            adapter.notifyDataSetChanged()
            showList()
        })
    }

    private fun choose(voice: VoiceResourceInfo) {
        val owner = activity as? BaseVoiceListActivity<*, *> ?: return
        if (voice.state == VoiceCloneState.CLONING) return
        owner.currentVoice = voice
        owner.setResult(Activity.RESULT_OK, Intent().putExtra("voice", voice))
        owner.finish()
    }

    override fun onDestroyView() {
        calls.forEach { it.cancel() }
        calls.clear()
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance(selectable: Boolean) = VoiceListFragment().apply { arguments = bundleOf("selectable" to selectable) }
    }
}
