/*
 * Drives DesktopPetActivity's list states around each page request. It reads
 * refreshHelper.refreshing to tell a first page from a later one, and clears it when the request
 * ends.
 */
package mineactions;

import com.ellelin.accompany.user.ui.mine.DesktopPetActivity;

import callback.EndCallback;
import callback.LoadMoreListener;
import callback.StartCallback;

import viewmodels.DesktopPetViewModel;

import status.StatusLayoutManager;

import toast.ToastUtils;

/**
 * DesktopPetActivity's agent list: a first page shows the loading view while it loads, a failed first page the
 * error view and a failed later page the footer's retry; the footer asks for the next page.
 */
public final class PetListCallback implements StartCallback, EndCallback, LoadMoreListener {
    private final DesktopPetActivity activity;

    public PetListCallback(DesktopPetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        if (activity.refreshHelper.refreshing) activity.statusHelper.showState(StatusLayoutManager.LOADING);
    }

    @Override
    public void onEnd(String error) {
        if (error != null) {
            if (activity.refreshHelper.refreshing) {
                activity.statusHelper.showState(StatusLayoutManager.ERROR);
            } else {
                activity.loadMoreDecoration.setState(3);
                // A later page's failure also shows its message as a toast, while the records
                // already shown stay in place.
                ToastUtils.showText(error);
            }
        }
        // This runs after every end, success or failure, so later requests count as further pages
        // until reset(true) is called again.
        activity.refreshHelper.refreshing = false;
    }

    /**
     * Asks for refreshHelper.page as it stands; this method does not advance the counter.
     */
    @Override
    public void onLoadMore() {
        ((DesktopPetViewModel) activity.viewModel).loadList(activity.refreshHelper.page);
    }
}
