/*
 * Connects the paging holder's Kotlin function types to ChooseTargetActivity: the no-argument form
 * asks the view model for the current page, and the Boolean form sets the list footer. Each
 * instance acts only for its own case and otherwise just returns Unit.
 */
package choosetarget;

import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import viewmodel.ChooseTargetViewModel;

/**
 * ChooseTargetActivity's paging: 0 the next page of targets is asked for; 1 a page arrived, and the
 * list's footer shows whether more follow.
 */
public final class ChooseTargetHolderCallback implements Function0<Unit>, Function1<Boolean, Unit> {
    private final ChooseTargetActivity activity;
    private final int type;

    public ChooseTargetHolderCallback(ChooseTargetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public Unit invoke() {
        ChooseTargetViewModel vm = activity.viewModel;
        if (type == 0 && vm != null) {
            vm.loadTargets(activity.getPageInfo().page);
        }
        return Unit.INSTANCE;
    }

    @Override
    public Unit invoke(Boolean hasMore) {
        LoadMoreDecoration decoration = activity.getLoadMoreDecoration();
        if (type == 1 && decoration != null) {
            // More pages set the footer to state 2 and the last page to state 4;
            // ChooseTargetCallback sets the same footer to 3 when a later page fails.
            decoration.setState(hasMore ? 2 : 4);
        }
        return Unit.INSTANCE;
    }
}
