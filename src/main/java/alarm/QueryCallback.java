/*
 * Implements all four callback interfaces and picks its behaviour by type, so one class serves
 * every request of SoundSettingActivity. A type acts only in the methods the class comment names
 * for it. The shared state is the activity's sounds list, adapter, page info, status layout and
 * load-more footer. Every branch reads these at call time and skips what is missing.
 */
package alarm;

import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;
import com.belnovan.app.adapter.paging.core.LoadMoreDecoration;
import com.renmetor.apis.data.entity.response.SceneSoundInfo;
import com.renmetor.apis.data.entity.response.VoiceResourceInfo;

import java.util.ArrayList;
import java.util.List;

import callback.DataCallback;
import callback.EndCallback;
import callback.LoadMoreListener;
import callback.StartCallback;
import model.SoundItem;
import status.StatusLayoutManager;
import toast.ToastUtils;
import viewmodel.SoundSettingViewModel;

/**
 * SoundSettingActivity's requests. The fixed sounds: 10 start (the first page shows the loader), 1
 * they begin the list, followed by the upload cell, 2 end (the sound the screen was opened with
 * is chosen). A page of uploads: 0 start (the footer loads), 6 end (the list or the error state;
 * a later page's failure shows the footer's retry; with nothing chosen the first sound is). The
 * preview: 3 loading, 4 playing, 5 stopped. 7 a deletion failed, 8 an upload arrived (chosen), 9 an
 * upload ended (its failure is shown). 11 the footer asks for the next page.
 */
public final class QueryCallback implements StartCallback, DataCallback<Object>, EndCallback, LoadMoreListener {
    private final SoundSettingActivity activity;
    private final int type;

    public QueryCallback(SoundSettingActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onStart() {
        LoadMoreDecoration decoration = activity.getLoadMoreDecoration();
        if (type == 10 && activity.getStatusLayoutManager() != null) {
            activity.getStatusLayoutManager().showState(StatusLayoutManager.LOADING);
        } else if (type == 0 && !activity.getPageInfo().refreshing && decoration != null) {
            decoration.setState(1);
        } else if (type == 3) {
            // The current item is marked with state 1, and every other item with 0.
            show(activity.getPlaybackController() != null ? activity.getPlaybackController().getCurrent() : null, 1);
        }
    }

    @Override
    public void onData(Object data) {
        ArrayList<Object> sounds = activity.getSounds();
        if (sounds == null) return;
        if (type == 1) {
            // Replacing the whole list drops any uploads already shown; the ADD marker is appended
            // last.
            sounds.clear();
            sounds.addAll((List<?>) data);
            sounds.add(ViewHolderFactory.ADD);
            activity.getAdapter().notifyDataSetChanged();
        } else if (type == 4) {
            show((SoundItem) data, 2);
        } else if (type == 8) {
            SoundSettingViewModel vm = activity.viewModel;
            String userId = vm != null && vm.getUserService() != null ? vm.getUserService().getUserId() : null;
            // A non-numeric user id makes Integer.valueOf throw NumberFormatException.
            SoundItem item = new SoundItem(new SceneSoundInfo.RemoteSound(
                    userId != null ? Integer.valueOf(userId) : null, (VoiceResourceInfo) data), false, 0);
            // Inserts right after the ADD marker. If the marker is missing, indexOf gives -1, so
            // the item goes first.
            sounds.add(sounds.indexOf(ViewHolderFactory.ADD) + 1, item);
            ViewHolderFactory.choose(activity, item);
        }
    }

    @Override
    public void onEnd(String error) {
        StatusLayoutManager states = activity.getStatusLayoutManager();
        switch (type) {
            case 2:
                // Chooses the item whose uid matches the one the screen was opened with.
                ViewHolderFactory.chooseByUid(activity, activity.getSceneUid());
                break;
            case 5:
                show(null, 0);
                break;
            case 6:
                // A success shows the content and, if no item is chosen yet, selects the first.
                if (error == null) {
                    if (states != null) states.showState(StatusLayoutManager.CONTENT);
                    if (!ViewHolderFactory.chosen(activity)) activity.setFirstItemSelected(true);
                } else if (activity.getPageInfo().refreshing) {
                    if (states != null) states.showState(StatusLayoutManager.ERROR);
                } else if (activity.getLoadMoreDecoration() != null) {
                    activity.getLoadMoreDecoration().setState(3);
                }
                // Cleared on every end, success or not, so the next page load updates the footer
                // again.
                activity.getPageInfo().refreshing = false;
                break;
            default:
                // Types 7 and 9, and any other type, only show a toast for a non-null error.
                if (error != null) ToastUtils.showText(error);
                break;
        }
    }

    @Override
    public void onLoadMore() {
        SoundSettingViewModel vm = activity.viewModel;
        // Loads the page number currently held in page info.
        if (type == 11 && vm != null) vm.load(activity.getPageInfo().page);
    }

    /** The preview state of one item (null: of none) shows in the grid. */
    private void show(SoundItem item, int playState) {
        ArrayList<Object> sounds = activity.getSounds();
        if (sounds == null) return;
        for (Object each : sounds) {
            // Compared by identity, so only that exact object gets the state; show(null, 0) resets
            // every item to 0.
            if (each instanceof SoundItem) ((SoundItem) each).setPlayState(each == item ? playState : 0);
        }
        // Refreshes the whole grid, since the state of any item may have changed.
        activity.getAdapter().notifyDataSetChanged();
    }
}
