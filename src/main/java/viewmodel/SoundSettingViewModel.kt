/*
 * Backs the scene sound settings. load fetches a page of the user's uploaded sounds and, for page
 * 1, also builds the fixed list: a none entry followed by the built-in sounds. delete removes one
 * upload by id and reports it to both deleteState and the sceneDelete hook. upload sends an audio
 * file as a multipart form and reports the answer through sceneNames.
 */
package viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import api.ApiClient
import com.ellelin.accompany.agent.R
import com.renmetor.apis.data.entity.response.BasePageInfo
import com.renmetor.apis.data.entity.response.SceneSoundInfo
import com.renmetor.apis.data.entity.response.VoiceResourceInfo
import livedata.ObservableData
import model.SoundItem
import net.Params
import okhttp3.MultipartBody
import org.koin.java.KoinJavaComponent
import repository.into
import upload.UriRequestBody
import user.UserService

/**
 * SoundSettingActivity's scene sounds: the fixed ones ([soundList]: none and the built-in sounds),
 * the user's uploads a page at a time ([scenes]); uploading one ([sceneNames]), deleting one
 * ([deleteState], then [sceneDelete] with its id) and the preview's state ([playState]).
 */
class SoundSettingViewModel : ViewModel() {
    var userService: UserService? = null
    val scenes = ObservableData<BasePageInfo<VoiceResourceInfo>>()
    var sceneDelete: ((Int) -> Unit)? = null
    val deleteState = ObservableData<Int>()
    val sceneNames = ObservableData<VoiceResourceInfo>()
    val soundList = ObservableData<List<SoundItem>>()
    val playState = ObservableData<SoundItem>()

    /** The first page's answer comes after the fixed sounds, so they lead the list. */
    fun load(page: Int) {
        val call = ApiClient.service().getSceneSoundList(Params.of { it["pageIndex"] = page; it["pageSize"] = PAGE_SIZE })
        // Only page 1 starts soundList, since page 1 is the only page that fills it.
        if (page == 1) soundList.start()
        scenes.start()
        call.subscribe({
            // The fixed sounds are published in the success callback before scenes.success, so
            // they are in place when the uploads arrive.
            if (page == 1) {
                // The built-in names are resolved with the Context registered in Koin, which must
                // be present.
                val context = KoinJavaComponent.get<Context>(Context::class.java)
                // NoneSound comes first, then BUILT_IN in its own order.
                soundList.success(listOf(SoundItem(SceneSoundInfo.NoneSound())) + BUILT_IN.map { (name, raw) ->
                    SoundItem(SceneSoundInfo.LocalSound(context.getString(name), raw))
                })
                soundList.finish()
            }
            scenes.success(it)
        }, { scenes.failure(it.message) }, { scenes.finish() })
    }

    fun delete(id: Int) {
        deleteState.start()
        ApiClient.service().deleteSceneSound(Params.of { it["id"] = id }).subscribe({
            deleteState.success(id)
            // sceneDelete runs after deleteState.success with the same id, so the holder of the
            // hook can drop that item from its list.
            sceneDelete?.invoke(id)
        }, { deleteState.failure(it.message) }, { deleteState.finish() })
    }

    /** Uploads the picked audio file under the name the user gave it. */
    fun upload(context: Context, uri: Uri, fileName: String, name: String) {
        // FORM makes a multipart/form-data body with name and fileName as text parts, then the
        // file part, whose content type comes from UriRequestBody.
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("name", name)
            .addFormDataPart("fileName", fileName)
            .addFormDataPart("file", fileName, UriRequestBody(context.applicationContext, fileName, uri.toString()))
            .build()
        ApiClient.service().uploadSceneSound(body).into(sceneNames)
    }

    companion object {
        /**
         * Loads 18 uploaded sounds per page.
         */
        const val PAGE_SIZE = 18

        /** The sounds that come with the app: name and raw resource. */
        val BUILT_IN = listOf(R.string.agent_sound_rain to R.raw.agent_sound_rain, R.string.agent_sound_waves to R.raw.agent_sound_waves)
    }
}
