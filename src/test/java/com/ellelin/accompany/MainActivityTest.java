/*
 * Checks two MainActivity behaviours under Robolectric. A plan-reminder launch should leave a
 * one-shot flag that the static consumePendingPlanReminderOpen reports exactly once. An EditText
 * tagged with a newline marker should gain an extra item in its floating selection menu, and that
 * item inserts a line break at the cursor.
 */
package com.ellelin.accompany;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {
    @Test
    public void planReminderOpenIsConsumedOnce() {
        // The type extra has padding and mixed case, so MainActivity is expected to trim it and
        // match it regardless of case. The first consume returns true and clears the flag, so the
        // second returns false.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                new Intent().putExtra("type", " Plan_Reminder ")).setup();
        assertTrue(MainActivity.consumePendingPlanReminderOpen());
        assertFalse(MainActivity.consumePendingPlanReminderOpen());

        // newIntent delivers to the already running activity. The home link must leave the flag
        // unset, while the plan list link with source=local_reminder must set it again.
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tomatorn://home")));
        assertFalse(MainActivity.consumePendingPlanReminderOpen());
        main.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("tomatorn://plan/list?source=local_reminder")));
        assertTrue(MainActivity.consumePendingPlanReminderOpen());
    }

    @Test
    public void taggedInputGetsANewlineItemInItsTextMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditText input = new EditText(main);
        // The tag holds a marker, then a bar, then a title; the assertion below expects the menu
        // item's title to be the text after the bar.
        input.setTag("goal-description-newline|换行");
        input.setText("ab");
        ((ViewGroup) main.findViewById(android.R.id.content)).addView(input);
        input.requestFocus();
        // The cursor sits between a and b, so the new item is expected to turn "ab" into "a\nb"
        // and leave the cursor at 2, just after the inserted line break.
        input.setSelection(1);

        ActionMode.Callback callback = input.getCustomSelectionActionModeCallback();
        ActionMode mode = input.startActionMode(callback, ActionMode.TYPE_FLOATING);
        Menu menu = mode.getMenu();
        // The newline item is expected to be the last entry, after the menu's own items.
        MenuItem newline = menu.getItem(menu.size() - 1);
        assertEquals("换行", newline.getTitle().toString());
        assertTrue(callback.onActionItemClicked(mode, newline));
        assertEquals("a\nb", input.getText().toString());
        assertEquals(2, input.getSelectionStart());
    }
}
