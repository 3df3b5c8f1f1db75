/*
 * Drives MainAct's photo and gallery tabs and GallerySelectAct under Robolectric, with the test
 * servers answering the app's calls. main() builds MainAct and waits for its login. picture()
 * writes a JPEG into app storage. pick() runs GallerySelectAct from the request MainAct started
 * and answers its picker through the shadow content resolver. Each result screen's intent is
 * handed back to MainAct with receiveResult. That lets the whole flow (tab tap, permission,
 * request, picked or photographed file, then record or dialog) run without a real second activity.
 */
package com.torletia.translate.ui;

import static com.torletia.translate.ui.CameraScreensTest.click;
import static com.torletia.translate.ui.CameraScreensTest.text;
import static com.torletia.translate.ui.CameraScreensTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.torletia.translate.MyApp;
import com.torletia.translate.R;
import com.torletia.translate.TestServers;
import com.torletia.translate.entity.Record;
import com.torletia.translate.ui.dialog.NoFreeNumFragment;
import com.umeng.commonsdk.UMConfigure;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Photo and gallery tabs of the main screen, the gallery pick and the image translation.
 */
@RunWith(RobolectricTestRunner.class)
public class ImageJobsTest {
    static {
        // The static block calls TestServers.start() once, when the class loads, before any test
        // builds an activity that logs in.
        TestServers.start();
    }

    /**
     * Grants on the shadow application, so permission checks made later by any of the app's
     * activities see these as held.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    /**
     * Builds MainAct and waits for MyApp to hold its login. With a vipCode, that code is set on
     * the backend member found by this device's UMID, and MainAct is built again because only a
     * new start logs in anew. The wait ends once the fresh login reports the code. With null, the
     * member keeps whatever the login gave it.
     */
    private static MainAct main(String vipCode) throws Exception {
        grant(Manifest.permission.READ_PHONE_STATE);
        MainAct act = Robolectric.buildActivity(MainAct.class).setup().get();
        waitFor(() -> MyApp.getInstance().getmLoginInfo() != null);
        if (vipCode != null) {
            TestServers.backend().memberByDevice(UMConfigure.getUMIDString(act)).setVipCode(vipCode);
            act = Robolectric.buildActivity(MainAct.class).setup().get();
            waitFor(() -> vipCode.equals(MyApp.getInstance().getmLoginInfo().getVipCode()));
        }
        return act;
    }

    /** A noisy JPEG (large, as a phone photo) in the app's pictures folder. */
    private static File picture(String name, int w, int h) throws Exception {
        // The fixed seed of 7 makes every run write the same pixels. Random noise compresses
        // poorly, so a 2000x1500 image becomes a large file, as the gallery test's size comparison
        // needs.
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(7);
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) image.setRGB(x, y, random.nextInt());
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        // ImageIO writes JPEG bytes whatever the file name says, so picture("anim.gif", ...) gives
        // JPEG content under a .gif name.
        ImageIO.write(image, "jpg", file);
        return file;
    }

    /** Starts the gallery screen as MainAct asked and answers its picker; unnamed: no name query. */
    private static GallerySelectAct pick(Intent request, int resultCode, File picked, boolean named) throws Exception {
        // Built from the request intent MainAct sent, so extras such as langEnd arrive as they do
        // in the app.
        GallerySelectAct act = Robolectric.buildActivity(GallerySelectAct.class, request).setup().get();
        // The picker is popped from the started-for-result queue. The same intent goes back to
        // receiveResult below, so the answer matches its request code.
        Intent picker = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri uri = null;
        if (picked != null) {
            // the gallery's content: its name and its bytes
            uri = Uri.parse("content://gallery.test/images/" + picked.getName());
            // Registers the file's bytes for openInputStream on the URI. A new FileInputStream is
            // opened on every call, so repeated picks of one file each read it from the start.
            shadowOf(act.getContentResolver()).registerInputStream(uri, new FileInputStream(picked));
            // When named, any query on the URI returns a cursor that claims a first row and gives
            // the file name for every column. When not named, no cursor is set and the screen has
            // only the URI to go on.
            if (named) shadowOf(act.getContentResolver()).setCursor(uri, new BaseCursor() {
                public boolean moveToFirst() { return true; }
                public int getColumnIndexOrThrow(String column) { return 0; }
                public String getString(int column) { return picked.getName(); }
                public void close() { }
            });
        }
        // The picked URI rides as the result's data; when nothing is picked the data is null.
        shadowOf(act).receiveResult(picker, resultCode, new Intent().setData(uri));
        // The result is read only after GallerySelectAct has finished, when its result intent is
        // final.
        waitFor(act::isFinishing);
        return act;
    }

    /**
     * The tab is denied first: a toast shows and the selection moves back. Then, with both
     * permissions held, the tab opens CameraCusAct1 straight away.
     */
    @Test
    public void photoTabAsksCameraAndStoragePermissionsThenOpensCameraScreen() throws Exception {
        MainAct act = main(null);
        click(act, R.id.tab_3);
        ShadowActivity.PermissionsRequest asked = shadowOf(act).getLastRequestedPermission();
        // One request holds both permissions, camera and storage, and both are answered together
        // below.
        assertEquals(2, asked.requestedPermissions.length);
        int denied = PackageManager.PERMISSION_DENIED;
        act.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{denied, denied});
        // Idling the main looper lets the toast posted by the denial appear before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请开启拍照和存储权限", ShadowToast.getTextOfLatestToast());
        // The photo tab does not stay checked; tab_1 is checked again.
        assertTrue(((RadioButton) act.findViewById(R.id.tab_1)).isChecked());
        // Clears what was queued so far, so getNextStartedActivity below returns only the camera
        // screen.
        shadowOf(act).clearNextStartedActivities();

        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.findViewById(R.id.tab_3).performClick();
        Intent camera = shadowOf(act).getNextStartedActivity();
        assertEquals(CameraCusAct1.class.getName(), camera.getComponent().getClassName());
        // The camera screen receives the language pair the main screen is showing.
        assertEquals(text(act, R.id.tv_langFrom), camera.getStringExtra("langFrom"));
        assertEquals(text(act, R.id.tv_langEnd), camera.getStringExtra("langEnd"));
        assertTrue("selection returns to the last mode", ((RadioButton) act.findViewById(R.id.tab_1)).isChecked());
    }

    @Test
    public void galleryTabReturnsCompressedPickForNormalMemberToVipOffer() throws Exception {
        MainAct act = main(null);
        // Held before the tap, so tab_4 starts GallerySelectAct without asking.
        grant(Manifest.permission.READ_EXTERNAL_STORAGE);
        act.findViewById(R.id.tab_4).performClick();
        Intent request = shadowOf(act).getNextStartedActivity();
        assertEquals(GallerySelectAct.class.getName(), request.getComponent().getClassName());

        File photo = picture("photo.jpg", 2000, 1500);
        GallerySelectAct gallery = pick(request, Activity.RESULT_OK, photo, true);
        // GallerySelectAct answers with result code 100, the same code later fed back to MainAct.
        assertEquals(100, shadowOf(gallery).getResultCode());
        Intent result = shadowOf(gallery).getResultIntent();
        assertEquals(request.getStringExtra("langEnd"), result.getStringExtra("langEnd"));
        File returned = new File(result.getStringExtra("filePath"));
        // The returned copy is 1000 px wide, half the 2000 px original, and its file is smaller.
        assertEquals(1000, BitmapFactory.decodeFile(returned.getPath()).getWidth());
        assertTrue(returned.length() < photo.length());

        // MainAct gets the gallery's answer as it would from the real screen. For this member,
        // with no VIP code set, the NoFreeNumFragment dialog is added.
        shadowOf(act).receiveResult(request, 100, result);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(act.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof NoFreeNumFragment));
    }

    @Test
    public void galleryBackOutReturnsNothingGifIsNotRecompressedUnnamedPickIsRead() throws Exception {
        // A bare request: GallerySelectAct is built without MainAct and with no language extras.
        Intent request = new Intent(RuntimeEnvironment.getApplication(), GallerySelectAct.class);
        GallerySelectAct gallery = pick(request, Activity.RESULT_CANCELED, null, true);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(gallery).getResultCode());
        // Backing out of the picker leaves RESULT_CANCELED and no result intent.
        assertNull(shadowOf(gallery).getResultIntent());

        // Its bytes are JPEG (see picture) under a .gif name. The returned file must match them
        // byte for byte, so a .gif pick is passed on without recompression.
        File gif = picture("anim.gif", 600, 600);
        // The unnamed pass runs first and shows the file is still read when no cursor gives its
        // name. Each pass opens a new gallery screen on the same request.
        for (boolean named : new boolean[]{false, true}) {
            gallery = pick(request, Activity.RESULT_OK, gif, named);
            File returned = new File(shadowOf(gallery).getResultIntent().getStringExtra("filePath"));
            assertArrayEquals(Files.readAllBytes(gif.toPath()), Files.readAllBytes(returned.toPath()));
        }
    }

    @Test
    public void vipPhotoIsTranslatedIntoImageRecordThatOpensDetail() throws Exception {
        // The member is given the "period" VIP code, so the photo is translated rather than
        // refused.
        MainAct act = main("period");
        grant(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        act.findViewById(R.id.tab_3).performClick();
        Intent camera = shadowOf(act).getNextStartedActivity();
        File photo = picture("shot.jpg", 400, 300);
        // The camera screen's answer is supplied here: code 100 with the filePath extra, the same
        // shape GallerySelectAct returns.
        shadowOf(act).receiveResult(camera, 100, new Intent().putExtra("filePath", photo.getPath()));

        RecyclerView list = act.findViewById(R.id.rv_list);
        // getData is the adapter's own list, so the waits below see records as they are appended
        // to it.
        List<Record> data = ((BaseQuickAdapter<Record, ?>) list.getAdapter()).getData();
        // A last record of type "img" marks the finished translation.
        waitFor(() -> "img".equals(data.get(data.size() - 1).getMsgType()));
        Record record = data.get(data.size() - 1);
        // The record keeps the photo's path as its source and text starting with the first
        // paragraph label. Its translated image is as wide as the 400 px photo.
        assertEquals(photo.getPath(), record.getImgUrlTransBefore());
        assertTrue(record.getContent(), record.getContent().startsWith("段落1：\n"));
        assertEquals(400, BitmapFactory.decodeFile(record.getImgUrlTransAfter()).getWidth());

        // The view holder exists only once the list has laid out the new last position.
        waitFor(() -> list.findViewHolderForAdapterPosition(data.size() - 1) != null);
        list.findViewHolderForAdapterPosition(data.size() - 1).itemView.findViewById(R.id.img_transImg).performClick();
        Intent detail = shadowOf(act).getNextStartedActivity();
        assertEquals(ImageTransDetailAct.class.getName(), detail.getComponent().getClassName());
        // The detail screen is built from the intent the image tap started, and it must show the
        // record's content.
        ImageTransDetailAct shown = Robolectric.buildActivity(ImageTransDetailAct.class, detail).setup().get();
        assertEquals(record.getContent(), text(shown, R.id.tv_result));
    }
}
