/*
 * Runs the plan feature through its screens against a StubServer, always entering from a freshly
 * built week page. Each test logs in a user who owns one soul and seeds plan rules or targets
 * straight into the server store when it needs them. It then taps through the create, edit, state
 * and calendar controls and checks both the rendered lists and the stored rows. The private
 * helpers build the week page, follow started activities, read plan names from the list, and find
 * day buttons and calendar cells by date. All dates are yyyy-MM-dd strings, so seeded rows and UI
 * dates compare equal.
 */
package com.ellelin.accompany.agent.ui.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelin.accompany.AppTestBase;
import com.ellelin.accompany.agent.R;
import com.ellelin.accompany.agent.ui.plan.month.PlanMonthActivity;
import com.google.gson.JsonObject;
import com.haibin.calendarview.CalendarView;
import com.renmetor.apis.data.entity.response.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Locale;

import api.ApiClient;
import backend.StubServer;
import user.UserService;

/** The plan jobs against the stand-in server, from the week page as home opens it. */
@RunWith(RobolectricTestRunner.class)
public class PlanTest extends AppTestBase {
    private StubServer server;
    private Application app;
    private int userId;

    @Before
    public void logIn() throws Exception {
        server = StubServer.start(0, null);
        ApiClient.setBaseUrl(server.url());
        app = RuntimeEnvironment.getApplication();
        userId = server.store.insert("users", new JsonObject()).get("id").getAsInt();
        JsonObject token = new JsonObject();
        token.addProperty("token", "plan-token");
        token.addProperty("userId", userId);
        server.store.insert("tokens", token);
        JsonObject soul = new JsonObject();
        soul.addProperty("nickname", "小番茄");
        soul.addProperty("owner", userId);
        // This single soul is what the editor's agent list shows, which the tests wait for as one
        // item.
        server.store.insert("souls", soul);
        UserInfo user = new UserInfo();
        user.setId(String.valueOf(userId));
        user.setAccessToken("plan-token");
        KoinJavaComponent.<UserService>get(UserService.class).login(user);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void markAddedForTwoDaysShowsOnThoseDaysOfTheWeek() throws Exception {
        WeekPlanFragment page = weekPage();
        // The add button can become visible only after the page has loaded, so the test waits for
        // that before tapping.
        waitFor(() -> page.getView().findViewById(R.id.btn_add).isShown());
        page.getView().findViewById(R.id.btn_add).performClick();
        started(PlanCreateActivity.class).findViewById(R.id.btn_mark).performClick();
        AddOrUpdatePlanActivity editor = started(AddOrUpdatePlanActivity.class);
        waitFor(() -> editor.getAgentListController().getItems().size() == 1);
        // Saving before any mark text is entered must be refused with a toast.
        editor.binding.btnSave.performClick();
        assertEquals("写下要标记的事", ShadowToast.getTextOfLatestToast());

        editor.binding.etMark.setText("复习英语");
        Calendar other = Calendar.getInstance();
        // The second day is tomorrow when today is Monday and yesterday on any other day, so with
        // weeks starting on Monday it always falls in the same week as today; a Wednesday picks
        // Tuesday, and a Monday also picks Tuesday.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? 1 : -1);
        // At a month boundary the other day lies in the previous or next month, so the calendar is
        // paged that way first; tapDay only reaches cells of the month on show.
        if (other.get(Calendar.MONTH) != Calendar.getInstance().get(Calendar.MONTH)) {
            (other.before(Calendar.getInstance()) ? editor.binding.ivPrevious : editor.binding.ivNext).performClick();
        }
        tapDay(editor.binding.calendar, other);
        // Runs the main looper's queued and delayed work for a second, so the tap is handled
        // before saving.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        editor.binding.btnSave.performClick();
        waitFor(editor::isFinishing);

        WeekPlanFragment week = weekPage();
        // A new week page loads the plans afresh, and the mark must already be listed on the day
        // it opens with.
        waitFor(() -> names(week).equals("复习英语"));
        WeekDayRadioButton otherDay = dayButton(week, date(other));
        // Both today and the other day carry the indicator, since the mark was saved for the two
        // dates.
        assertTrue(otherDay.showIndicator && dayButton(week, date(Calendar.getInstance())).showIndicator);
        otherDay.performClick();
        // After switching days, the list must show the mark again and the week strip must have the
        // other day checked.
        waitFor(() -> names(week).equals("复习英语") && week.getBinding().rgWeek.getCheckedRadioButtonId() == otherDay.getId());
    }

    @Test
    public void stateButtonFinishesAToDo() throws Exception {
        // A type-1 rule for today gives one plan, whose cell has the state button that is checked
        // below.
        rule(1, "喝水");
        WeekPlanFragment page = weekPage();
        waitFor(() -> names(page).equals("喝水"));
        TextView state = cell(page).findViewById(R.id.tv_state);
        assertEquals("点击完成", state.getText().toString());
        state.performClick();
        waitFor(() -> "🎉 已完成".contentEquals(((TextView) cell(page).findViewById(R.id.tv_state)).getText()));
        // The predicate takes the first plans row, and only one exists here; finishing stored 0 in
        // its result field.
        assertEquals(0, server.store.first("plans", row -> true).get("result").getAsInt());
        // A finished plan no longer offers its menu.
        assertEquals(View.GONE, cell(page).findViewById(R.id.iv_menu).getVisibility());
    }

    @Test
    public void updatedTargetShowsInsteadOfTheOldOne() throws Exception {
        // Seeds one rule with target 阅读, plus a second, unused target 跑步 for the editor to offer.
        rule(0, "阅读");
        JsonObject running = new JsonObject();
        running.addProperty("userId", userId);
        running.addProperty("target", "跑步");
        server.store.insert("targets", running);
        WeekPlanFragment page = weekPage();
        waitFor(() -> names(page).equals("阅读"));
        cell(page).findViewById(R.id.iv_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("修改", menu.getMenu().getItem(0).getTitle().toString());
        // The popup's first item is triggered directly by its id, as a tap on it would be.
        menu.getMenu().performIdentifierAction(menu.getMenu().getItem(0).getItemId(), 0);
        // The editor is started only after an asynchronous step, so the test waits until a start
        // intent is queued; peek leaves it in place for started to take.
        waitFor(() -> Shadows.shadowOf(app).peekNextStartedActivity() != null);
        AddOrUpdatePlanActivity editor = started(AddOrUpdatePlanActivity.class);
        assertEquals("修改目标计划", editor.binding.stv.titleText.view.getText().toString());
        // Three rows in the target list and the single agent must both be loaded before a row can
        // be picked.
        waitFor(() -> editor.getPlanRuleController().getItems().size() == 3
                && editor.getAgentListController().getItems().size() == 1);
        RecyclerView targets = editor.binding.rvPlan;
        targets.measure(0, 0);
        // Laying out the list makes the holder at position 2 exist, so it can be clicked.
        targets.layout(0, 0, 1000, 200);
        targets.findViewHolderForAdapterPosition(2).itemView.performClick();
        editor.binding.btnSave.performClick();
        waitFor(editor::isFinishing);

        WeekPlanFragment week = weekPage();
        waitFor(() -> names(week).equals("跑步"));
        // Exactly one planRules row remains, so saving the edit changed the existing rule rather
        // than adding a second one.
        assertEquals(1, server.store.find("planRules", row -> true).size());
    }

    @Test
    public void titleIconOpensTheMonth() throws Exception {
        PlanCalendarActivity calendar = Robolectric.buildActivity(PlanCalendarActivity.class).setup().get();
        calendar.binding.stv.endIcon.view.performClick();
        // The end icon closes the calendar screen as it opens the month screen.
        assertTrue(calendar.isFinishing());
        PlanMonthActivity month = started(PlanMonthActivity.class);
        Calendar today = Calendar.getInstance();
        // Calendar months count from zero, so the header adds one: month index 2 shows as 3月,
        // followed by a space and the year.
        assertEquals((today.get(Calendar.MONTH) + 1) + "月 " + today.get(Calendar.YEAR),
                ((TextView) month.findViewById(R.id.tv_current_month)).getText().toString());
    }

    /** A plan rule of the type for today with its target (types 0 and 1). */
    private void rule(int type, String target) {
        // A targets row is inserted first so the rule can carry its generated targetId together
        // with the target text; the rule's dates field is today in yyyy-MM-dd form and its time is
        // fixed at 08:00:00.
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        row.addProperty("target", target);
        int targetId = server.store.insert("targets", row).get("id").getAsInt();
        JsonObject rule = new JsonObject();
        rule.addProperty("userId", userId);
        rule.addProperty("type", type);
        rule.addProperty("soulId", 1);
        rule.addProperty("targetId", targetId);
        rule.addProperty("target", target);
        rule.addProperty("dates", date(Calendar.getInstance()));
        rule.addProperty("time", "08:00:00");
        server.store.insert("planRules", rule);
    }

    /** The page shown of a new week screen. */
    private WeekPlanFragment weekPage() throws InterruptedException {
        PlanCalendarActivity activity = Robolectric.buildActivity(PlanCalendarActivity.class).setup().get();
        // A one-element array lets the lambda below store the fragment, since captured locals must
        // be effectively final.
        WeekPlanFragment[] page = new WeekPlanFragment[1];
        waitFor(() -> {
            // Takes the resumed fragment, which is the page on show; if several were resumed the
            // last in manager order wins, and a resumed fragment of another type would fail the
            // cast.
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f.isResumed()) page[0] = (WeekPlanFragment) f;
            return page[0] != null;
        });
        return page[0];
    }

    private <T extends Activity> T started(Class<T> screen) {
        // Reads the next start intent recorded on the application, asserts its target class and
        // builds that activity through setup.
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The names of the plans listed. */
    private static String names(WeekPlanFragment page) {
        RecyclerView list = page.getBinding().rv;
        list.measure(0, 0);
        // Without measuring and laying out, the list has no children to read; a height of 2000
        // leaves room for several cells.
        list.layout(0, 0, 1000, 2000);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) names.append(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText());
        // Returns an empty string when the list is not on screen, so a wait on a name keeps
        // failing while the list is hidden.
        return list.isShown() ? names.toString() : "";
    }

    private static View cell(WeekPlanFragment page) {
        // Called for its layout side effect, so the first child exists.
        names(page);
        return page.getBinding().rv.getChildAt(0);
    }

    private static WeekDayRadioButton dayButton(WeekPlanFragment page, String date) {
        View strip = page.getBinding().rgWeek;
        for (int i = 0; i < page.getBinding().rgWeek.getChildCount(); i++) {
            WeekDayRadioButton day = (WeekDayRadioButton) page.getBinding().rgWeek.getChildAt(i);
            // Day buttons are matched by their yyyy-MM-dd string, the same format that date
            // produces.
            if (day.getDate().equals(date)) return day;
        }
        throw new AssertionError("no " + date + " on " + strip);
    }

    /** Taps the day's cell on the calendar's month (weeks from Monday, 6 rows). */
    private static void tapDay(CalendarView calendar, Calendar day) {
        View month = calendar.getChildAt(1);
        Calendar first = (Calendar) day.clone();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // Columns start on Monday: (DAY_OF_WEEK + 5) % 7 maps Monday (2) to 0 and Sunday (1) to 6,
        // giving the column of the 1st, and adding day minus one gives the cell index. In a month
        // starting on Wednesday (4), the 10th gets index 2 + 9 = 11, which is row 1, column 4.
        int index = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + day.get(Calendar.DAY_OF_MONTH) - 1;
        // The tap lands in the middle of the cell, with seven equal columns across the month
        // view's width and six equal rows down its height.
        float x = (index % 7 + 0.5f) * month.getWidth() / 7, y = (index / 7 + 0.5f) * month.getHeight() / 6;
        // A down and an up at the same spot, 10 ms apart, make up the tap.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        month.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String date(Calendar day) {
        // Locale.ROOT keeps the digits and pattern independent of the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(day.getTime());
    }

}
