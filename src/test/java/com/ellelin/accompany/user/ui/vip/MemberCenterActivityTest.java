/*
 * Drives MemberCenterActivity under Robolectric against the StubServer that VipTestBase starts and
 * logs in to. Both tests open the screen through openWithShippedPackages, which waits for the
 * three packages the server returns and lays the list out. The first test checks the default
 * selection, the switch from the vip_info fragment to the endorphin_info fragment, the balance
 * computed from change rows, and the record link. The second test checks that buying writes one
 * unpaid vipOrders row and leaves the user non-VIP when WeChat is missing.
 */
package com.ellelin.accompany.user.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.ellelin.accompany.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import account.UserInfo;

import user.UserService;

@RunWith(RobolectricTestRunner.class)
public class MemberCenterActivityTest extends VipTestBase {
    /**
     * setup() takes the activity through create, start and resume, but the packages arrive later
     * from the server, so waitFor polls the adapter count. The list is then measured and laid out
     * at 1080x1920 because findViewHolderForAdapterPosition only finds holders that layout has
     * created.
     */
    private MemberCenterActivity openWithShippedPackages() throws Exception {
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_packages);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return activity;
    }

    @Test
    public void showsTheServersPackagesAndSwitchesTabs() throws Exception {
        // Two change rows, +30 and -5, must show as a balance of 25 on the endorphin tab.
        row("endorphinChanges", "userId", userId, "endorphinChange", 30);
        row("endorphinChanges", "userId", userId, "endorphinChange", -5);
        MemberCenterActivity activity = openWithShippedPackages();
        RecyclerView list = activity.findViewById(R.id.rv_packages);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("年度会员", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        // The first package is expected to be selected as soon as the list opens, with no click.
        assertTrue(first.isSelected());
        assertEquals(View.GONE, activity.binding.tvRecord.getVisibility());

        activity.binding.rbEndorphin.performClick();
        Fragment vip = activity.getSupportFragmentManager().findFragmentByTag("vip_info");
        Fragment endorphin = activity.getSupportFragmentManager().findFragmentByTag("endorphin_info");
        assertTrue(vip.isHidden());
        assertFalse(endorphin.isHidden());
        TextView balance = activity.findViewById(R.id.tv_endorphin);
        // The balance is filled in by a later request, so it is polled rather than read once.
        waitFor(() -> "25".contentEquals(balance.getText()));

        activity.binding.tvRecord.performClick();
        // Robolectric records started activities instead of launching them; this returns the
        // intent the record click fired.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EndorphinChangeLogActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void buyingCreatesAWeChatOrderThatStaysUnpaid() throws Exception {
        MemberCenterActivity activity = openWithShippedPackages();

        activity.findViewById(R.id.btn_buy).performClick();
        // The toast about WeChat not being installed ends the buy attempt, so the order row must
        // already exist once it shows.
        waitFor(() -> ShadowToast.showedToast(activity.getString(R.string.user_wechat_not_installed)));
        assertEquals(1, server.store.find("vipOrders", o -> true).size());
        // The order is for product "2", the package selected when the list opens. payStatus 0 and
        // isVip false show that creating the order alone never marks anything paid.
        assertEquals("2", server.store.first("vipOrders", o -> true).get("productId").getAsString());
        assertEquals(0, server.store.first("vipOrders", o -> true).get("payStatus").getAsInt());
        assertFalse(((UserInfo) KoinJavaComponent.get(UserService.class)).isVip());
    }
}
