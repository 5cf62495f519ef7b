/*
 * Adapts one plan-editor agent request to dataState, with one instance per case. As a one-argument
 * function it handles the request's parameters, answer or error; as a no-argument function it
 * handles the end.
 */
package viewmodel

import com.renmetor.apis.data.entity.response.SoulPageInfo
import net.Params

/**
 * The plan editor's agent request, by case: 0 fills its parameters (the first page, large enough for
 * all of the user's agents) and tells [AddOrUpdatePlanViewModel.dataState] it starts; 1 the page's
 * agents, 2 its failure, 3 its end.
 */
class AgentListCallback(private val vm: AddOrUpdatePlanViewModel, private val case: Int) : (Any?) -> Unit, () -> Unit {
    override fun invoke(value: Any?) {
        when (case) {
            0 -> {
                (value as Params)["pageIndex"] = 1
                value["pageSize"] = 100
                vm.dataState.start()
            }
            // Null data and null entries are dropped, so success always gets a list, which may be
            // empty.
            1 -> vm.dataState.success((value as SoulPageInfo).data.orEmpty().filterNotNull())
            2 -> vm.dataState.failure((value as Throwable).message)
        }
    }

    override fun invoke() {
        // Every case but 3 ignores the no-argument call.
        if (case == 3) vm.dataState.finish()
    }
}
