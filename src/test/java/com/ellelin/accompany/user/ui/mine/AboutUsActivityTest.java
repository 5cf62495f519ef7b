/*
 * Tests AboutUsActivity. The name line shows the app name with its version. Tapping the filing
 * text starts a page activity whose url extra is ApiClient's base URL plus pages/filing.html, with
 * a matching title. The toolbar's start icon finishes the screen.
 */
package com.ellelin.accompany.user.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import api.ApiClient;

import com.ellelin.accompany.AppTestBase;

import bindings.AboutUsBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest extends AppTestBase {
    @Test
    public void showsTheVersionOpensTheFilingPageAndTheBackIconCloses() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        AboutUsBinding binding = (AboutUsBinding) activity.binding;
        assertEquals("梦拟番茄 v1.0.0", binding.tvNameAndVersion.getText().toString());

        binding.tvFillingInfo.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApiClient.getBaseUrl() + "pages/filing.html", page.getStringExtra("url"));
        assertEquals("备案信息", page.getStringExtra("title"));

        // The start icon's id comes from the widgets library's R class rather than the app's own
        // resources.
        activity.findViewById(com.belnovan.app.widgets.R.id.start_icon).performClick();
        assertTrue(activity.isFinishing());
    }
}
