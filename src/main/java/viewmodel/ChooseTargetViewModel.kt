/*
 * Drives ChooseTargetActivity's target list through TargetRepository, with each request feeding
 * one state through the repository package's into helper. Nothing happens until repository is set.
 */
package viewmodel

import androidx.lifecycle.ViewModel
import com.renmetor.apis.data.entity.response.BasePageInfo
import com.renmetor.apis.data.entity.response.TomatoTarget
import livedata.ObservableData
import repository.TargetRepository
import repository.into

/** ChooseTargetActivity's targets: a page at a time; add, rename and delete one. */
class ChooseTargetViewModel : ViewModel() {
    var repository: TargetRepository? = null
    val targetList = ObservableData<BasePageInfo<TomatoTarget>>()
    val addTargetResult = ObservableData<TomatoTarget>()
    val updateTargetResult = ObservableData<TomatoTarget>()

    /** Gives the deleted target. */
    val deleteTargetResult = ObservableData<TomatoTarget>()

    fun loadTargets(page: Int) {
        repository?.list(page, PAGE_SIZE)?.into(targetList)
    }

    fun addTarget(text: String) {
        repository?.add(text)?.into(addTargetResult)
    }

    fun updateTarget(target: TomatoTarget, text: String) {
        repository?.update(target.id, text)?.into(updateTargetResult)
    }

    fun deleteTarget(target: TomatoTarget) {
        // Without a repository, deleteTargetResult is not started, the same as for the other
        // actions.
        val repository = repository ?: return
        deleteTargetResult.start()
        // The server's answer is discarded; success gets the target that was passed in.
        repository.delete(target.id).subscribe({ deleteTargetResult.success(target) },
            { deleteTargetResult.failure(it.message) }, { deleteTargetResult.finish() })
    }

    companion object {
        /**
         * Loads 18 targets per page, where the plan editor loads 20.
         */
        const val PAGE_SIZE = 18
    }
}
