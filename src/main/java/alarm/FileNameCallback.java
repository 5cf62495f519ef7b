/*
 * Receives the name typed for a picked audio file. For type 1 and a ready view model, it starts
 * the upload with the file's Uri, its original file name and the trimmed name.
 */
package alarm;

import android.net.Uri;

import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import toast.ToastUtils;
import viewmodel.SoundSettingViewModel;

/**
 * Case 1: the picked audio file got its name in SoundSettingActivity's name dialog: it is uploaded
 * under that name; an empty name is refused.
 */
public final class FileNameCallback implements Function1<String, Unit> {
    private final int type;
    private final SoundSettingActivity activity;
    private final Uri uri;
    private final String fileName;

    public FileNameCallback(int type, SoundSettingActivity activity, Uri uri, String fileName) {
        this.type = type;
        this.activity = activity;
        this.uri = uri;
        this.fileName = fileName;
    }

    @Override
    public Unit invoke(String name) {
        SoundSettingViewModel vm = activity.viewModel;
        // Other types, or no view model yet, do nothing and still return Unit.
        if (type != 1 || vm == null) return Unit.INSTANCE;
        // Whitespace alone counts as empty: "  " is refused, while " Rain " uploads as "Rain".
        if (name.trim().isEmpty()) {
            ToastUtils.show(R.string.agent_scene_sound_name_is_empty);
        } else {
            vm.upload(activity, uri, fileName, name.trim());
        }
        return Unit.INSTANCE;
    }
}
