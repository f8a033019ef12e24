/*
 * Opens WebActivity both from the main screen's menu and directly through
 * WebActivity.Companion.start. It checks the toolbar title, the WebView settings, and how back and
 * the navigation button behave. Robolectric's shadow WebView records the loaded URL, the history
 * and goBack calls, so history entries are pushed by hand to act as a link followed. clean clears
 * the preferences. One test stores agreePrivacy to reach MainActivity, and the other leaves it
 * unset, so closing leads back to PrivacyActivity.
 */
package com.alratia.supervpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.alratia.supervpn.common.utils.SpHelper;
import com.alratia.supervpn.vpn.activity.WebActivity;

import org.junit.Before;
import org.junit.Test;

/** The web screen. */
public class WebScreenTest extends Host {

    private String title() {
        // String.valueOf turns a null title into "null" instead of throwing.
        return String.valueOf(((Toolbar) top().findViewById(R.id.toolbar)).getTitle());
    }

    private WebView webView() {
        return top().findViewById(R.id.web_view);
    }

    @Before
    public void clean() {
        SpHelper.INSTANCE.clear(); // a process singleton: earlier tests' values live on
    }

    @Test
    public void showsThePageWithItsTitleAndBackWalksHistory() throws Exception {
        SpHelper.INSTANCE.put("agreePrivacy", true);
        relaunch();
        click("top_navbar_start_view");
        run(1000);
        click("terms_layout");
        run(500);
        assertTrue(top() instanceof WebActivity);
        assertEquals("Terms of Service", title());
        assertEquals("file:///android_asset/TermsofServiceV1.html", shadowOf(webView()).getLastLoadedUrl());
        assertTrue(webView().getSettings().getJavaScriptEnabled());
        assertTrue(webView().getSettings().getDomStorageEnabled());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView().getSettings().getMixedContentMode()); // no plain-HTTP parts in a secure page
        // A title reported by the page does not replace the title passed in.
        shadowOf(webView()).getWebChromeClient().onReceivedTitle(webView(), "Terms");
        assertEquals("Terms of Service", title());

        shadowOf(webView()).pushEntryToHistory("file:///android_asset/TermsofServiceV1.html");
        shadowOf(webView()).pushEntryToHistory("file:///android_asset/PrivacyPolicyV1.html"); // a link followed in the page
        // The first back steps back in the WebView's history and stays on the screen. The second
        // back closes it and returns to main.
        back();
        run(500);
        assertTrue(top() instanceof WebActivity);
        assertEquals(1, shadowOf(webView()).getGoBackInvocations());
        back();
        run(500);
        assertTrue(top() instanceof MainActivity);
    }

    @Test
    public void withoutTitleThePageTitleShowsAndNavigationCloses() throws Exception {
        relaunch();
        // An empty title lets the page's own title show in the toolbar.
        WebActivity.Companion.start(top(), "file:///android_asset/PrivacyPolicyV1.html", "", true);
        run(500);
        shadowOf(webView()).getWebChromeClient().onReceivedTitle(webView(), "Privacy Policy V1");
        assertEquals("Privacy Policy V1", title());
        Toolbar toolbar = top().findViewById(R.id.toolbar);
        // The toolbar's navigation icon is its ImageButton child, and clicking it closes the
        // screen.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        run(500);
        // Without stored consent the relaunch opened PrivacyActivity, which shows again once the
        // web screen closes.
        assertTrue(top() instanceof PrivacyActivity);
    }
}
