/*
 * Merges one page of targets into ChooseTargetActivity's shared list and redraws it. It then
 * advances the activity's PageInfo and tells its PageHolder whether more pages follow.
 * PageInfo.refreshing decides whether the page replaces the list or is appended, and it is cleared
 * here.
 */
package listcallback;

import com.ellelin.accompany.agent.ui.clock.ChooseTargetActivity;
import com.renmetor.apis.data.entity.response.BasePageInfo;
import com.renmetor.apis.data.entity.response.TomatoTarget;

import java.util.ArrayList;

import callback.DataCallback;
import choosetarget.TargetItemFactory;
import paging.PageInfo;

/**
 * Case 15: a page of ChooseTargetActivity's targets arrived. The first page replaces the list, which
 * starts with the "add" cell; the target the screen was opened with is chosen when it shows up.
 */
public final class TargetListSuccessCallback implements DataCallback<BasePageInfo<TomatoTarget>> {
    private final int type;
    private final ChooseTargetActivity activity;
    private final Integer currentTargetId;

    public TargetListSuccessCallback(int type, ChooseTargetActivity activity, Integer currentTargetId) {
        this.type = type;
        this.activity = activity;
        this.currentTargetId = currentTargetId;
    }

    @Override
    public void onData(BasePageInfo<TomatoTarget> data) {
        ArrayList<Object> targets = activity.getTargets();
        if (type != 15 || targets == null) return;
        BasePageInfo<TomatoTarget> page = data;
        PageInfo pageInfo = activity.getPageInfo();
        if (pageInfo.refreshing) {
            targets.clear();
            // ADD is added back first, so it always leads the list after a refresh.
            targets.add(TargetItemFactory.ADD);
        }
        if (page.getData() != null) {
            for (TomatoTarget target : page.getData()) {
                // This overwrites any editing value that came from the server. The target matching
                // currentTargetId is marked only while nothing in the list is marked. chosen also
                // sees targets added earlier in this loop, so at most one target is marked. For
                // example, opened with 7, the page [5, 7] marks 7, and a 7 on a later page stays
                // unmarked.
                target.setEditing(currentTargetId != null && currentTargetId.equals(target.getId()) && !chosen(targets));
                targets.add(target);
            }
        }
        activity.getAdapter().notifyDataSetChanged();
        pageInfo.page++;
        // Cleared after the first page, so the pages that follow are appended.
        pageInfo.refreshing = false;
        if (activity.getPageHolder() != null) activity.getPageHolder().pageLoaded(page.hasMore());
    }

    /** Whether the list already holds the chosen target (e.g. one the user picked meanwhile). */
    public static boolean chosen(ArrayList<Object> targets) {
        for (Object item : targets) {
            if (item instanceof TomatoTarget && ((TomatoTarget) item).getEditing()) return true;
        }
        return false;
    }
}
