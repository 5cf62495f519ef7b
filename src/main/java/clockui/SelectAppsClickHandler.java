/*
 * Handles SelectAppsActivity's buttons, and only confirm does real work. It collects the checked
 * apps into a white list, writes the list as JSON with ApiClient's Gson into the focus_mode folder
 * under the app's files, and returns a Custom focus mode that points at that file. A write failure
 * shows its message as a toast, and the screen stays open.
 */
package clockui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.SelectAppsActivity;
import com.renmetor.apis.data.entity.response.FocusModeInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import status.StatusLayoutManager;
import toast.ToastUtils;
import viewmodel.SelectAppsViewModel;

/**
 * SelectAppsActivity's buttons: 0 the error state's retry, 1 cancel, 2 confirm. Confirm keeps the
 * checked apps as the custom mode's white list (a JSON file in the app's files) and returns the mode
 * as focus_mode_info; with no app checked it returns no focus mode.
 */
public final class SelectAppsClickHandler implements View.OnClickListener {
    private final SelectAppsActivity activity;
    private final int type;

    public SelectAppsClickHandler(SelectAppsActivity activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        SelectAppsViewModel vm = activity.viewModel;
        if (type == 0) {
            if (vm == null) return;
            // The loading state is shown before the request, so the error state goes away while
            // the apps are read again.
            activity.stateController.showState(StatusLayoutManager.LOADING);
            vm.load(activity);
        } else if (type == 1) {
            activity.finish();
        } else {
            FocusModeInfo result;
            try {
                result = save(vm != null ? vm.focusModeInfo : null);
            } catch (IOException e) {
                ToastUtils.showText(e.getMessage());
                return;
            }
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra("focus_mode_info", result));
            activity.finish();
        }
    }

    private FocusModeInfo save(FocusModeInfo.Custom current) throws IOException {
        List<FocusModeInfo.Custom.WhiteListItem> whiteList = new ArrayList<>();
        for (Object item : activity.appList) {
            // Every entry of appList is taken to be an AppItem; anything else would make this cast
            // throw.
            SelectAppsViewModel.AppItem app = (SelectAppsViewModel.AppItem) item;
            if (!app.getChecked()) continue;
            FocusModeInfo.Custom.WhiteListItem allowed = new FocusModeInfo.Custom.WhiteListItem();
            allowed.setAppName(app.getAppName());
            allowed.setPackageName(app.getPackageName());
            whiteList.add(allowed);
        }
        if (whiteList.isEmpty()) return new FocusModeInfo.None();
        // An existing mode keeps its uid, so its file is overwritten in place. A missing mode, or
        // one whose uid is just the bare prefix, gets the prefix followed by the current time in
        // milliseconds.
        String uid = current != null && !FocusModeInfo.CUSTOM_MODE_UID_PREFIX.equals(current.getUid())
                ? current.getUid() : FocusModeInfo.CUSTOM_MODE_UID_PREFIX + System.currentTimeMillis();
        String name = activity.getString(R.string.agent_custom_focus_mode);
        FocusModeInfo.Custom.CustomData data = new FocusModeInfo.Custom.CustomData();
        data.setName(name);
        data.setUid(uid);
        data.setWhiteList(whiteList);
        File file = new File(new File(activity.getFilesDir(), "focus_mode"), uid + ".json");
        // If the folder cannot be made, FileWriter throws, and the IOException reaches the toast
        // in onClick.
        file.getParentFile().mkdirs();
        try (Writer out = new FileWriter(file)) {
            ApiClient.gson.toJson(data, out);
        }
        // The mode carries only the uid, name and path; the white list itself is kept in the file.
        return new FocusModeInfo.Custom(uid, name, file.getPath());
    }
}
