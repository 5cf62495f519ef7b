/*
 * Drives ChooseTargetActivity's screen from the view model's request callbacks, one instance per
 * case. List loads switch between the loading, content and error states or set the footer, while
 * edit requests bracket themselves with the loading dialog and a flag that blocks new input
 * dialogs. A target changed on the server is patched into the shared list in place.
 */
package choosetarget;

import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import java.util.ArrayList;

import callback.DataCallback;
import callback.EndCallback;
import callback.LoadMoreListener;
import callback.StartCallback;
import holder.PageHolder;
import status.StatusLayoutManager;
import toast.ToastUtils;

/**
 * ChooseTargetActivity's requests. The list: 0 a page starts, 3 it ended (the first page's failure
 * shows the error state, a later one the footer's retry), 10 the footer asks for more. Adding (4
 * start, 5 end), renaming (6 start, 7 the renamed target, 8 end) and deleting (9 start, 1 the deleted
 * target, 2 end) show the loading dialog and no other input dialog meanwhile; a failure's message is
 * shown.
 */
public final class ChooseTargetCallback implements StartCallback, DataCallback<TomatoTarget>, EndCallback, LoadMoreListener {
    private final ChooseTargetActivity activity;
    private final int type;

    public ChooseTargetCallback(ChooseTargetActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onStart() {
        if (type == 0) {
            // Only a refresh shows the full-screen loading state; loading a later page leaves the
            // list on screen.
            if (activity.getPageInfo().refreshing && activity.getStatusLayoutManager() != null) {
                activity.getStatusLayoutManager().showState(StatusLayoutManager.LOADING);
            }
        } else {
            // Every case other than 0 counts as the start of an edit here, so dialogs stay blocked
            // until the matching onEnd allows them again.
            activity.setAllowShowDialog(false);
            activity.showLoading();
        }
    }

    @Override
    public void onData(TomatoTarget data) {
        ArrayList<Object> targets = activity.getTargets();
        if (targets == null) return;
        TomatoTarget changed = data;
        for (int i = 0; i < targets.size(); i++) {
            Object item = targets.get(i);
            // Targets are matched by id; a changed target whose id is null matches nothing, and
            // the list is left as it was.
            if (item instanceof TomatoTarget && changed.getId() != null && changed.getId().equals(((TomatoTarget) item).getId())) {
                if (type == 7) {
                    // The editing flag marks the chosen target, so the renamed copy takes over the
                    // old one's flag; without this, a rename would unselect it.
                    changed.setEditing(((TomatoTarget) item).getEditing());
                    targets.set(i, changed);
                    activity.getAdapter().notifyItemChanged(i);
                } else if (type == 1) {
                    targets.remove(i);
                    activity.getAdapter().notifyItemRemoved(i);
                }
                // Ids are taken as unique: the loop stops at the first match.
                return;
            }
        }
    }

    @Override
    public void onEnd(String error) {
        if (type == 3) {
            if (error == null) {
                activity.getStatusLayoutManager().showState(StatusLayoutManager.CONTENT);
            } else if (activity.getPageInfo().refreshing) {
                activity.getStatusLayoutManager().showState(StatusLayoutManager.ERROR);
            } else if (activity.getLoadMoreDecoration() != null) {
                activity.getLoadMoreDecoration().setState(3);
            }
            return;
        }
        activity.dismissLoading();
        activity.setAllowShowDialog(true);
        if (error != null) ToastUtils.showText(error);
    }

    @Override
    public void onLoadMore() {
        PageHolder holder = activity.getPageHolder();
        if (type == 10 && holder != null) holder.loadMore();
    }
}
