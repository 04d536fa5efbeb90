/*
 * Checks the path from the 我 tab's cooperation entry to TeamWorkNoticeActivity. A logged-in user
 * opens the tab screen, clicks the entry, and the Intent the tab screen asked to start names the
 * notice activity. The test then starts that activity with the same Intent. Through Robolectric
 * shadows it reads the WebView's last loaded URL, its client, its background and its settings.
 * Finally it checks the custom action bar title and that the back container finishes the screen.
 */
package com.galdetor.supplier.personcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;

import org.junit.Test;

public class TeamWorkNoticeActivityTest extends AppTestCase {

    @Test
    public void noticeEntryLoadsNoticePageAndBackCloses() {
        loginAs("13800000001");
        SharePrefUtils.setTabIndex(app(), 3); // the tab screen reopens on the last tab, 我
        HmdFrameTabActivity tabs = start(HmdFrameTabActivity.class, null);
        click(tabs.findViewById(R.id.fragment_personcenter_hezuo));
        // Robolectric records a started activity without creating it, so the notice screen is
        // started by hand below with this same Intent, which keeps any extras the tab screen put
        // in it.
        Intent next = nextStarted(tabs);
        assertEquals(TeamWorkNoticeActivity.class.getName(), next.getComponent().getClassName());

        TeamWorkNoticeActivity notice = start(TeamWorkNoticeActivity.class, next);
        WebView web = (WebView) notice.findViewById(R.id.Notcie);
        assertEquals("http://www.supplier-portal.example/supplierhzxz/", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getWebViewClient());
        // The expected value is the resolved color int, because the shadow keeps whatever int was
        // passed to setBackgroundColor.
        assertEquals(notice.getResources().getColor(R.color.app_transparent), shadowOf(web).getBackgroundColor());
        WebSettings settings = web.getSettings();
        // All six flags share one assertion, so a failure here does not say which flag is off.
        assertTrue(settings.getJavaScriptEnabled() && settings.getBuiltInZoomControls() && settings.getUseWideViewPort()
                && settings.getLoadWithOverviewMode() && settings.getDomStorageEnabled() && settings.supportZoom());
        assertEquals(32, settings.getDefaultFontSize());
        assertEquals(WebSettings.LayoutAlgorithm.SINGLE_COLUMN, settings.getLayoutAlgorithm());

        android.view.View bar = notice.getSupportActionBar().getCustomView();
        assertEquals("合作须知", ((TextView) bar.findViewById(R.id.actionbar_home_tv_title)).getText().toString());
        click(bar.findViewById(R.id.actionbar_back_container));
        // isFinishing turns true as soon as finish() is called, before the later lifecycle steps
        // run.
        assertTrue(notice.isFinishing());
    }
}
