/*
 * Checks the app update flow in two ways. The first test raises the backend's app version and
 * starts MainAct. It then follows the update dialog through the storage permission request, the
 * download into the download folder of external storage, the progress dialog and the install
 * intent. A finally block resets the version so that other tests see no update. The second test
 * builds AppUpdateUtils directly on a plain Activity and checks how its dialog depends on the two
 * version numbers.
 */
package com.torletia.translate.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;

import com.torletia.common.utils.AppUpdateUtils;
import com.torletia.stubserver.BackendServer;
import com.torletia.translate.TestServers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * App update at the main screen's start: dialog, storage permission, download with progress,
 * install intent through the FileProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    static {
        // Runs while the class loads, so the backend address is in place before ConstVal is read.
        TestServers.start();
    }

    @Test
    public void newerVersionIsDownloadedAndInstalled() throws Exception {
        BackendServer backend = TestServers.backend();
        // The dialog message and the translate-2.apk file name both come from these arguments; the
        // finally block resets them with setAppVersion(1, 1, "").
        backend.setAppVersion(2, 1, "新版本：更快的翻译");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // grantPermissions on the application shadow makes permission checks report
            // READ_PHONE_STATE as granted, and package installs are allowed, before MainAct
            // starts.
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
            shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
            MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
            // The version check answers off the main thread, so await idles the main looper until
            // the dialog has been built.
            assertTrue(TestServers.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("新版本：更快的翻译", shadowOf(dialog).getMessage().toString());
            // A visible negative button lets the user decline, so this update is optional.
            assertEquals("not forced", View.VISIBLE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Idling runs the work posted by the click before the permission request is read.
            shadowOf(act.getMainLooper()).idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
            // Robolectric does not answer permission requests, so the test grants storage and
            // calls onRequestPermissionsResult itself, using the request code the activity used.
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});

            Intent[] install = new Intent[1];
            // The assignment inside the lambda keeps the intent that met the condition, because
            // getNextStartedActivity takes it off the queue.
            assertTrue(TestServers.await(() -> (install[0] = shadowOf(act).getNextStartedActivity()) != null));
            assertEquals(Intent.ACTION_VIEW, install[0].getAction());
            assertEquals("application/vnd.android.package-archive", install[0].getType());
            // The data URI uses the app's FileProvider authority, and its path ends with the
            // downloaded file name.
            assertEquals("com.torletia.translate.provider", install[0].getData().getAuthority());
            assertTrue(install[0].getData().getPath().endsWith("translate-2.apk"));
            File apk = new File(Environment.getExternalStorageDirectory(), "download/translate-2.apk");
            // The file must match the backend's APK byte for byte, which proves the whole body was
            // written.
            assertArrayEquals(backend.getApk(), Files.readAllBytes(apk.toPath()));
            assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
            // progress reached 100 %
            assertTrue(TestServers.await(() -> ShadowToast.showedToast("下载完成")));
            // After the completion toast, the activity finishes.
            assertTrue(act.isFinishing());
        } finally {
            // Resetting the version in finally keeps a failed assertion from leaving an update
            // offered to later tests.
            backend.setAppVersion(1, 1, "");
        }
    }

    @Test
    public void dialogFollowsTheVersions() {
        Activity act = Robolectric.buildActivity(Activity.class).setup().get();
        String url = TestServers.start() + "/api/fy/app/download/translate-3.apk";
        // The dialog is shown by the constructor itself, so it can be read at once; with 2 and 3
        // the cancel button is gone.
        new AppUpdateUtils(act, "必须更新", url, 2, 3);
        AlertDialog forced = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("forced: no cancel", View.GONE, forced.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        new AppUpdateUtils(act, "同版本", url, 1, 1);
        // Equal numbers show no dialog, so the latest alert is still the one from the first call.
        assertSame("same version: nothing shows", forced, ShadowAlertDialog.getLatestAlertDialog());
        new AppUpdateUtils(act, "可选更新", url, 1, 2);
        // With 1 and 2 a new dialog appears; only its identity is compared.
        assertNotSame(forced, ShadowAlertDialog.getLatestAlertDialog());
    }
}
