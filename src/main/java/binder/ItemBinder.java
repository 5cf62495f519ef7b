/*
 * Reacts to a tapped list item according to the type given at construction, casting owner and the
 * item data to that type's screen and model. An unhandled type does nothing. The toggle cases flip
 * one flag and redraw only the tapped row, while the sound case reorders the whole list before
 * previewing.
 */
package binder;

import android.widget.TextView;

import com.ellelin.accompany.agent.R;
import com.library.app.ui.dialog.SimpleDialog;

import dialogs.DialogParams;

import android.content.Intent;

import com.ellelin.accompany.agent.ui.clock.SoundSettingActivity;
import com.ellelin.accompany.home.ui.main.MainActivity;
import com.renmetor.apis.utils.audio.exo.ExoAudioPlayer;

import adapter.ItemListener;
import alarm.ViewHolderFactory;
import item.AgentItem;
import item.ItemEvent;
import model.SoundItem;
import navigation.ActivityNavigator;
import playback.SoundPlaybackController;
import viewmodel.SelectAppsViewModel;

/**
 * Taps on list items: 4 an app in SelectAppsActivity is allowed or no longer; 5 in
 * SoundSettingActivity the upload cell picks an audio file, a scene sound is chosen and previewed
 * (a second tap stops the preview); 6 a diary in DiaryListActivity opens whole in a dialog (a tap
 * closes it); 9 on the home list the add cell opens the agent editor and an agent is selected
 * (logged out, both lead to login); 12 a reason in CreateReportActivity is selected or no longer.
 */
public final class ItemBinder implements ItemListener {
    private final int type;
    private final Object owner;

    public ItemBinder(int type, Object owner) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void onItemEvent(ItemEvent event) {
        if (type == 6) {
            com.ellelin.accompany.agent.ui.detail.DiaryListActivity activity = (com.ellelin.accompany.agent.ui.detail.DiaryListActivity) owner;
            com.renmetor.apis.data.entity.response.DiaryInfo diary = (com.renmetor.apis.data.entity.response.DiaryInfo) event.data;
            // An open diary dialog is closed first, so quick repeated taps never leave two dialogs
            // showing.
            if (activity.getDialog() != null) activity.getDialog().dismiss();
            SimpleDialog dialog = DialogParams.of(activity, R.layout.agent_dialog_diary, R.id.cl_root);
            ((TextView) dialog.findViewById(R.id.tv_date)).setText(diary.getDiaryDate());
            ((TextView) dialog.findViewById(R.id.tv_content)).setText(diary.getText());
            activity.setDialog(dialog);
            dialog.show();
        } else if (type == 4) {
            SelectAppsViewModel.AppItem app = (SelectAppsViewModel.AppItem) event.data;
            // notifyItemChanged redraws only the tapped position, which is enough because only
            // that row's flag changed.
            app.setChecked(!app.getChecked());
            ((com.ellelin.accompany.agent.ui.clock.SelectAppsActivity) owner).adapter.notifyItemChanged(event.position);
        } else if (type == 12) {
            report.ReasonItem reason = (report.ReasonItem) event.data;
            reason.setSelected(!reason.getSelected());
            ((com.ellelin.accompany.user.ui.report.CreateReportActivity) owner).binding.rvReasons.getAdapter().notifyItemChanged(event.position);
        } else if (type == 9) {
            MainActivity activity = (MainActivity) owner;
            AgentItem item = (AgentItem) event.data;
            // A null view model counts as logged out, so taps that arrive before it exists also
            // lead to login.
            if (activity.viewModel == null || !activity.viewModel.isLoggedIn()) {
                ActivityNavigator.navigate(activity, "/user_page/login", null);
            } else if (item.type == 0) {
                // The editor is started by an explicit intent that names its class as a string,
                // not as a class reference.
                activity.startActivity(new Intent().setClassName(activity, "com.ellelin.accompany.agent.ui.detail.AgentDetailEditorActivity"));
            } else if (activity.getPager() != null) {
                activity.getPager().start(event.position);
            }
        } else if (type == 5) {
            SoundSettingActivity activity = (SoundSettingActivity) owner;
            if (event.data == ViewHolderFactory.ADD) {
                // CATEGORY_OPENABLE asks only for content that can be opened as a stream. The
                // picked file comes back to the activity's onActivityResult under this request
                // code.
                activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*")
                        .addCategory(Intent.CATEGORY_OPENABLE), 13415);
                return;
            }
            SoundItem item = (SoundItem) event.data;
            // The sound is chosen before any preview, so it moves to the front even when no
            // controller exists and nothing plays.
            ViewHolderFactory.choose(activity, item);
            SoundPlaybackController controller = activity.getPlaybackController();
            if (controller == null) return;
            // One player is created lazily and kept on the activity, so later taps reuse it. It is
            // handed to the controller on every tap, before toggle.
            if (activity.getAudio() == null) activity.setAudio(new ExoAudioPlayer(activity));
            controller.setAudio(activity.getAudio());
            controller.toggle(activity, item);
        }
    }
}
