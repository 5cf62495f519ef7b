/*
 * Fills one shared list either from the current config (languages) or from a server call (voices).
 * A single view binder draws each row and marks the row whose id equals the incoming selected
 * string. A tap emits that row's object and closes the screen. Rows are added straight into the
 * choices list that the adapter was built over, and the adapter is then notified, so the adapter
 * and this list must stay the same object.
 */
package com.ellelin.accompany.agent.ui.detail

import adapter.AdapterBuilder
import adapter.AdapterConfig
import adapter.ItemListener
import adapter.ReasonAdapter
import adapter.ViewBinder
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModel
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiClient
import bus.AppEvents
import call.ApiCall
import com.belnovan.app.widgets.title.SimpleTitleView
import com.ellelin.accompany.agent.R
import com.renmetor.apis.data.entity.response.ChosenVoice
import com.renmetor.apis.data.entity.response.LanguageInfo
import com.renmetor.apis.data.entity.response.VoiceInfo
import com.renmetor.base.ui.BaseActivity
import item.ItemEvent
import itemevent.ItemEvents
import net.Params
import toast.ToastUtils
import userstate.ViewUtils

/**
 * Picks one choice of a kind: "Language" lists the languages of the app's config, "Voice" the voices the
 * server offers. The current choice (a language's uid or a voice's speaker id) is marked; the one tapped
 * goes to AppEvents.choiceEvents (a LanguageInfo or a ChosenVoice) and the screen closes.
 */
class SingleChoiceActivity : BaseActivity<SingleChoiceActivity.Binding, ViewModel>() {
    companion object {
        /**
         * The type must be exactly "Voice" to get the voice list; any other value gives the
         * language list. The selected value is compared with each row's id using ==.
         */
        @JvmStatic
        fun getIntent(context: Context, selected: String?, type: String): Intent =
            Intent(context, SingleChoiceActivity::class.java).putExtra("selected", selected).putExtra("type", type)
    }

    /**
     * A hand-built view binding: inflateBinding finds the list and the title view by id and wraps
     * them here.
     */
    class Binding(private val root: ConstraintLayout, @JvmField val rv: RecyclerView, @JvmField val stv: SimpleTitleView) :
        androidx.viewbinding.ViewBinding {
        override fun getRoot(): ConstraintLayout = root
    }

    /**
     * The adapter holds this list by reference. Within this screen it holds LanguageInfo rows or
     * ChosenVoice rows, and only one kind per screen.
     */
    val choices = ArrayList<Any>()
    /**
     * Kept so that onDestroy can cancel a voice request that has not answered yet; it stays null
     * on the language path.
     */
    private var call: ApiCall<List<VoiceInfo>>? = null

    override fun inflateBinding(inflater: Any): Binding {
        val view = (inflater as LayoutInflater).inflate(R.layout.agent_activity_single_choice, null, false)
        return Binding(view as ConstraintLayout, view.findViewById(R.id.rv), view.findViewById(R.id.stv))
    }

    override fun setupData(savedInstanceState: Bundle?): Boolean {
        val selected = intent.getStringExtra("selected")
        val voices = intent.getStringExtra("type") == "Voice"
        binding?.stv?.titleText?.view?.setText(if (voices) R.string.agent_choose_voice else R.string.agent_choose_language)
        val adapter = ReasonAdapter(choices)
        val builder = AdapterBuilder()
        builder.register(object : ViewBinder(R.layout.agent_item_single_choice) {
            override fun bindData(event: ItemEvent) {
                val choice = event.data
                // Any row that is not a LanguageInfo is cast to ChosenVoice, because this screen
                // adds only those two types.
                val id = if (choice is LanguageInfo) choice.uid else (choice as ChosenVoice).speakerId
                (event.view as TextView).text = if (choice is LanguageInfo) choice.name else (choice as ChosenVoice).name
                // A row is selected only when its id equals the selected extra; for example, an
                // extra equal to a voice's speaker id marks that voice's row.
                event.view.isSelected = id == selected
            }
        })
        builder.events[ItemEvents.CLICK] = ItemListener {
            // The result of tryEmit is not checked, so the screen finishes whether or not the
            // choice was taken.
            AppEvents.choiceEvents.value.tryEmit(it.data)
            finish()
        }
        adapter.setConfig(AdapterConfig(builder))
        binding?.rv?.layoutManager = LinearLayoutManager(this)
        binding?.rv?.adapter = adapter
        if (voices) {
            call = ApiClient.service().getSpeakerList(Params.of { }).also {
                // Voices arrive asynchronously, and the list stays empty until the success
                // callback maps each VoiceInfo to a ChosenVoice (name and speaker id). A null list
                // leaves it empty. On failure the error message is shown and the list stays empty,
                // and the completion callback does nothing.
                it.subscribe({ list ->
                    list?.mapTo(choices) { voice -> ChosenVoice(voice.name, voice.speakerid) }
                    // A full refresh is needed because rows were appended to the shared list
                    // without the adapter being told.
                    adapter.notifyDataSetChanged()
                }, { error -> ToastUtils.showText(error.message) }, { })
            }
        } else {
            // Languages are read synchronously from the current config. With no config, or no
            // languages in it, the list stays empty.
            ViewUtils.state.configData.current()?.languages?.let { choices.addAll(it) }
        }
        return true
    }

    override fun onDestroy() {
        // Cancels a voice request that is still in flight, so its callback does not update a
        // destroyed screen.
        call?.cancel()
        super.onDestroy()
    }
}
