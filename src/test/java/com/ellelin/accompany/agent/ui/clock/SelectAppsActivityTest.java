/*
 * Checks that SelectAppsActivity turns the checked apps into the white list of a custom focus
 * mode. Two launcher apps are registered with Robolectric's package manager. The mode is passed
 * with a JSON file that already lists one app, which shows up checked. Tapping the other app and
 * confirming returns the same mode with both apps in its white list.
 */
package com.ellelin.accompany.agent.ui.clock;

import static com.ellelin.accompany.AppTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;

import com.renmetor.apis.data.entity.response.FocusModeInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.file.Files;

import viewmodel.SelectAppsViewModel;

public class SelectAppsActivityTest extends FocusTestBase {

    /**
     * The ResolveInfo is registered for a MAIN intent with the LAUNCHER category, the query that
     * lists launchable apps. nonLocalizedLabel gives the app a label without any resources.
     */
    private void install(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        Shadows.shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
    }

    @Test
    public void checkedAppsBecomeTheCustomModesWhiteList() throws Exception {
        install("com.example.notes", "笔记");
        install("com.example.dict", "词典");
        File data = new File(app.getFilesDir(), "mode.json");
        // The mode's file starts with only the dict package in whiteList; the activity reads it
        // through the path stored in the Custom mode.
        Files.write(data.toPath(), "{\"whiteList\":[{\"packageName\":\"com.example.dict\"}]}".getBytes());
        FocusModeInfo.Custom mode = new FocusModeInfo.Custom("custom_1", "自定义专注", data.getPath());
        SelectAppsActivity activity = Robolectric.buildActivity(SelectAppsActivity.class,
                new Intent(app, SelectAppsActivity.class).putExtra("focus_mode_info", mode)).setup().get();
        // Both registered apps load asynchronously, and position 1 of appList holds the dict app.
        waitFor(() -> activity.appList.size() == 2);
        SelectAppsViewModel.AppItem dict = (SelectAppsViewModel.AppItem) activity.appList.get(1);
        // The dict app starts checked because the mode's file already lists it.
        assertTrue(dict.getChecked());

        activity.binding.rvApps.measure(1000, 1000);
        activity.binding.rvApps.layout(0, 0, 1000, 1000);
        // Tapping position 0 checks the notes app, so confirming should return two white-list
        // entries.
        activity.binding.rvApps.findViewHolderForAdapterPosition(0).itemView.performClick();
        activity.binding.btnConfirm.performClick();

        FocusModeInfo result = (FocusModeInfo) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("focus_mode_info");
        assertEquals("custom_1", result.getUid());
        // The returned mode keeps uid custom_1, and whiteList reads its list, which now has both
        // packages.
        assertEquals(2, SelectAppsViewModel.whiteList((FocusModeInfo.Custom) result).size());
    }
}
