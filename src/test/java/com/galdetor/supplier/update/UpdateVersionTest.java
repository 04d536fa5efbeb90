/*
 * Drives the in-app update check against the test server's version store and checks the
 * UpdateVersionDialogFragment it opens. Each test may first set what the server reports as the
 * latest version. It then logs in and opens the tab screen, either on the orders tab, which checks
 * by itself, or on the 我 tab, whose version item starts a manual check. Answers arrive
 * asynchronously, so the tests poll with waitFor and idleFor before asserting. The cases are: no
 * newer version, optional and forced updates, a screen removed before its answer, and downloads
 * refused for not being a package or for carrying another signature.
 */
package com.galdetor.supplier.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galdetor.mobile.am.core.netroid.toolbox.FileDownloader;
import com.galdetor.supplier.AppTestCase;
import com.galdetor.supplier.R;
import com.galdetor.supplier.applicaton.SharePrefUtils;
import com.galdetor.supplier.frame.HmdFrameTabActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

public class UpdateVersionTest extends AppTestCase {

    /**
     * Toast the manual check shows when the server has nothing newer; without setLatestVersion the
     * first test expects exactly this answer.
     */
    private static final String LATEST = "当前版本已经是最新";
    /**
     * File the server offers; the signature test expects the download under this same name in
     * DOWLOAD_PATH.
     */
    private static final String FILE = "supplier-1.1.2.apk";

    /**
     * Set by openTabs, which every test calls before the tab screen is read.
     */
    private HmdFrameTabActivity tabs;

    /** Logs in and opens the tab screen on the given tab (the app reopens the last tab). */
    private void openTabs(int tab) {
        loginAs("13800000001");
        SharePrefUtils.setTabIndex(app(), tab);
        tabs = start(HmdFrameTabActivity.class, null);
    }

    /** The manual check: the version item of the tab 我. */
    private UpdateVersionDialogFragment checkFromMeTab() {
        click(tabs.findViewById(R.id.fragment_personcenter_version_container));
        // The dialog appears only after the server answers, so the fragment is polled for rather
        // than read right after the click.
        waitFor(() -> dialog() != null);
        return dialog();
    }

    private UpdateVersionDialogFragment dialog() {
        // Null until a check has shown the dialog under this tag, and null again once it is
        // dismissed; the tests use this to tell whether a dialog is up.
        return (UpdateVersionDialogFragment) tabs.getFragmentManager().findFragmentByTag("UpdateVersionDialogFragment");
    }

    private void newerVersion(String isupdate) {
        // isupdate "1" gives the forced dialog and "0" the optional one, as the tests show. The
        // message mixes ';', '|' and '\r' on purpose; the optional test expects each of them to
        // become a line break.
        server.store().setLatestVersion("20160415", "1.1.2", isupdate, "发现新版本 1.1.2",
                "修复已知问题;优化订单列表|提升上传速度\r更快", FILE);
    }

    private static void pressBack(UpdateVersionDialogFragment d) {
        // Only an ACTION_DOWN is dispatched; the forced test shows this alone is enough to end the
        // process.
        d.getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    private static void idleFor(long millis) {
        // The end is fixed in wall-clock time before polling starts, not on the Robolectric
        // scheduler clock.
        long end = System.currentTimeMillis() + millis;
        waitFor(() -> System.currentTimeMillis() >= end);
    }

    @Test
    public void sameVersionIsSilentOnOrdersTabAndToastedOnManualCheck() {
        openTabs(0); // the orders tab checks by itself
        // The orders tab's loading dialog closes once its request is answered. From then on, a
        // late toast or dialog from the version check can still be caught by the asserts below.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // orders answered
        // Half a second more, so a version answer arriving late would already have shown a toast
        // or a dialog.
        idleFor(500);
        assertFalse(ShadowToast.showedToast(LATEST));
        assertNull(dialog());

        RadioGroup group = (RadioGroup) tabs.findViewById(R.id.activity_frame_tab_group);
        group.getChildAt(3).performClick();
        // Idling the main looper lets the tab switch finish before the version item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(tabs.findViewById(R.id.fragment_personcenter_version_container));
        // With the same version, the manual check shows the toast and no dialog, whereas the
        // automatic check stayed silent.
        waitFor(() -> ShadowToast.showedToast(LATEST));
        assertNull(dialog());
    }

    @Test
    public void newerOptionalVersionOpensDialogAndCancelDiscardsDownload() {
        newerVersion("0");
        openTabs(0);
        waitFor(() -> dialog() != null); // opened by the orders tab's own check
        UpdateVersionDialogFragment d = dialog();
        View v = d.getView();
        assertEquals("发现新版本 1.1.2", ((TextView) v.findViewById(R.id.dialog_update_version_title)).getText().toString());
        // Each of the four parts ends with a newline, including the last one.
        assertEquals("修复已知问题\n优化订单列表\n提升上传速度\n更快\n",
                ((TextView) v.findViewById(R.id.dialog_update_version_tv_msg)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.dialog_update_version_cancel_btn).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.dialog_update_version_progress_bar).getVisibility());

        pressBack(d); // optional: back neither closes the dialog nor ends the app
        assertTrue(d.getDialog().isShowing());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Starting the download swaps the message for the progress bar.
        click(v.findViewById(R.id.dialog_update_version_btn));
        assertEquals(View.VISIBLE, v.findViewById(R.id.dialog_update_version_progress_bar).getVisibility());
        assertEquals(View.GONE, v.findViewById(R.id.dialog_update_version_tv_msg).getVisibility());
        // Kept so the download's status can still be checked after the cancel.
        FileDownloader.DownloadController download = d.controller;
        click(v.findViewById(R.id.dialog_update_version_cancel_btn)); // the end of a download is only heard on the main looper
        // Cancel discards the running download instead of letting it complete.
        assertEquals(FileDownloader.DownloadController.STATUS_DISCARD, download.getStatus());
        idleFor(500);
        assertNull(dialog());
        // No toast at all: a discarded download reports neither success nor failure.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void answerAfterLeavingTheScreenIsDropped() {
        newerVersion("0");
        openTabs(3);
        click(tabs.findViewById(R.id.fragment_personcenter_version_container));
        // The tab 我 goes before its answer (nothing has run the main looper since the click).
        tabs.getFragmentManager().beginTransaction().remove(tabs.getCustomFragmentManager().peek()).commitNow();
        // Long enough for the answer to arrive; because the fragment that asked is gone, no dialog
        // may appear.
        idleFor(1000);
        assertNull(dialog());
    }

    @Test
    public void newerForcedVersionHidesCancelAndBackEndsApp() {
        newerVersion("1");
        openTabs(3);
        UpdateVersionDialogFragment d = checkFromMeTab();
        // A forced update shows no cancel button, and back ends the process instead of leaving the
        // dialog up.
        assertEquals(View.GONE, d.getView().findViewById(R.id.dialog_update_version_cancel_btn).getVisibility());
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        pressBack(d);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void downloadNotSignedAsThisAppIsDeletedAndNotInstalled() throws Exception {
        newerVersion("0");
        // The server's file holds plain text, so the downloaded copy cannot be read as a package.
        Files.write(new File(server.store().dir(), FILE).toPath(), "not an android package\n".getBytes(StandardCharsets.UTF_8));
        openTabs(3);
        UpdateVersionDialogFragment d = checkFromMeTab();
        View download = d.getView().findViewById(R.id.dialog_update_version_btn);
        // Where the dialog saves the download; after each refusal this file must be gone.
        File apk = new File(UpdateVersionDialogFragment.DOWLOAD_PATH, FILE);

        // A file that is no package at all: deleted, refused.
        click(download);
        waitFor(() -> ShadowToast.showedToast("下载失败"));
        assertFalse(apk.exists());
        // The bar reads 100, so the whole file was received before the check refused it.
        assertEquals(100, ((ProgressBar) d.getView().findViewById(R.id.dialog_update_version_progress_bar)).getProgress());
        assertNull(nextStarted(tabs));

        // Robolectric cannot read a signed archive: its package manager is told what the archive holds.
        String pkg = app().getPackageName();
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        // The installed and archive signatures are two different values; only their difference
        // matters, which makes the archive this package signed with another key.
        Signature[] own = {new Signature("0102030405")};
        packages.getInternalMutablePackageInfo(pkg).signatures = own;
        PackageInfo archive = new PackageInfo();
        archive.packageName = pkg;
        archive.signatures = new Signature[]{new Signature("0a0b0c0d0e")};
        packages.setPackageArchiveInfo(apk.getPath(), archive);

        // This app's package signed with another key: refused as well.
        int toasts = ShadowToast.shownToastCount();
        click(download);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(apk.exists());
        // No install screen is started for a package with a foreign signature.
        assertNull(nextStarted(tabs));
    }
}
