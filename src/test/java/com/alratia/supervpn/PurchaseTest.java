/*
 * Drives the purchase flow from the main screen using Host's helpers. Each test seeds the shared
 * preferences, relaunches into MainActivity and opens the purchase screen from the VIP button. It
 * then checks the stored isVip flag and the views that depend on it. Paid.set decides whether the
 * billing client reports a purchase, so it has to run before submit_tv is clicked. A paid answer
 * closes the screen back to main with the VIP views shown, while an unpaid one keeps the screen
 * open and asks before leaving.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alratia.supervpn.common.base.ui.dialog.CommonDialog;
import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.activity.GooglePayActivity;
import com.alratia.supervpn.vpn.adapter.GooglePayAdapter;
import com.android.billingclient.api.Paid;

import org.junit.After;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** The purchase screen and the VIP flag: the stand-in answers unpaid unless test code pays. */
public class PurchaseTest extends Host {

    /**
     * Runs after every test, pass or fail, so a paid answer set in one test cannot carry over into
     * the next one.
     */
    @After
    public void close() throws Exception {
        Paid.set(false);
    }

    @Test
    public void paidPurchaseMakesTheUserVip() throws Exception {
        // Starts as a free user, so the change to VIP further down can actually be seen.
        main(false);
        // The main activity's first fragment holds vip_layout and ad_container. Its view is kept
        // so those same views can be checked again after the purchase.
        View page = ((FragmentActivity) top()).getSupportFragmentManager().getFragments().get(0).requireView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.vip_layout).getVisibility());
        click("top_vip_view");
        run(SETTLE_MS);
        assertTrue(top() instanceof GooglePayActivity);
        // Fills the billing client's purchase list with one purchase before submitting, so the
        // answer to the submit reports the user as paid.
        Paid.set(true);
        click("submit_tv");
        run(SETTLE_MS);
        assertTrue(top() instanceof MainActivity); // the purchase screen closed on the result
        // The flag is stored and the views swap. VIP status is shown and free status hidden, the
        // VIP banner is gone, and the ad container is hidden but still takes its space (INVISIBLE
        // rather than GONE).
        assertTrue(SpHelper.INSTANCE.getSp().getBoolean("isVip", false));
        assertEquals(View.VISIBLE, top().findViewById(R.id.status_vip_view).getVisibility());
        assertEquals(View.GONE, top().findViewById(R.id.status_free_view).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.vip_layout).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.ad_container).getVisibility());
    }

    @Test
    public void unpaidAnswerKeepsTheUserFree() throws Exception {
        main(true); // a stale VIP flag: no purchase on resume makes the user free
        // The default here is true, so this passes only if the check on resume actually wrote
        // false over the stale true, not if the key were simply missing.
        assertFalse(SpHelper.INSTANCE.getSp().getBoolean("isVip", true));
        assertEquals(View.VISIBLE, top().findViewById(R.id.status_free_view).getVisibility());
        click("top_vip_view");
        run(1000);
        // While this screen first shows, back_view is INVISIBLE. After the unpaid submit below it
        // becomes VISIBLE.
        assertEquals(View.INVISIBLE, top().findViewById(R.id.back_view).getVisibility());
        assertFalse(MainApplication.Companion.getCanShowAd()); // no app-open ad over the purchase screen
        // Every text in the window, in view order: the title, four period and price pairs, then
        // the button.
        assertEquals(Arrays.asList("Get Premium", "Daily", "$0.99", "Weekly", "$2.99", "Monthly", "$7.99", "Yearly", "$59.99", "Upgrade now"),
                texts(window(), new ArrayList<>()));
        RecyclerView offers = top().findViewById(R.id.recycle_view);
        GooglePayAdapter adapter = (GooglePayAdapter) offers.getAdapter();
        // The daily offer is checked at first. Clicking content_layout in the row at index 2 (the
        // third row) moves the check to the monthly offer.
        assertEquals("pro_v1_day", adapter.getCheckedProductInfo().getSubscriptionOfferDetails().getOfferToken());
        offers.getChildAt(2).findViewById(R.id.content_layout).performClick();
        assertEquals("pro_v1_month", adapter.getCheckedProductInfo().getSubscriptionOfferDetails().getOfferToken());

        click("submit_tv");
        // With no purchase the screen stays open and isVip stays false.
        run(3000);
        assertTrue(top() instanceof GooglePayActivity);
        assertFalse(SpHelper.INSTANCE.getSp().getBoolean("isVip", false));
        assertEquals(View.VISIBLE, top().findViewById(R.id.back_view).getVisibility());
        // Back shows a CommonDialog first, and cancel_view on that dialog is what returns to main.
        back();
        run(STEP_MS);
        assertTrue(dialog() instanceof CommonDialog); // leaving asks first
        click("cancel_view");
        run(1000);
        assertTrue(top() instanceof MainActivity);
        // Once back on main, app-open ads are allowed again.
        assertTrue(MainApplication.Companion.getCanShowAd());
    }

    private void main(boolean vip) throws Exception {
        SpHelper.INSTANCE.clear(); // the helper's preferences outlive a test
        SpHelper.INSTANCE.put("agreePrivacy", true);
        SpHelper.INSTANCE.put("isVip", vip);
        // The keys must be written before the relaunch reads them. With agreePrivacy true the
        // privacy screen is skipped.
        relaunch();
        assertTrue(top() instanceof MainActivity);
    }
}
