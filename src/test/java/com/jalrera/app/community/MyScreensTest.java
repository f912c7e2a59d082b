/*
 * Tests, as a logged-in user, the feedback form, the notice list, and the two image pickers (one
 * with cropping, one without), against the local servers. Each test builds its screen under
 * Robolectric, drives clicks and activity results through shadows, and checks toasts, finishing
 * and the returned result. For gallery picks, a content provider nested here answers queries with
 * one DATA row whose path the test chooses. The error paths are checked before the success paths,
 * so each picker screen stays open between them.
 */
package com.jalrera.app.community;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrera.app.R;
import com.jalrera.app.TestSupport;
import com.jalrera.app.my.MyTickingActivity;
import com.jalrera.app.my.MynoticeActivity;
import com.jalrera.app.my.VehicleImageActivity;
import com.jalrera.app.my.VehicleImageNoCutActivity;

import me.isming.crop.CropActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.TimeZone;

import static com.jalrera.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Feedback, notices and the two image pickers, as 13800000001. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyScreensTest {
    /**
     * Fresh servers for each test, started before login().
     */
    @Rule public TestSupport servers = new TestSupport();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Login stores the session that these screens read when they are built.
        TestSupport.login("13800000001");
    }

    @Test
    public void feedbackNeedsFiveCharactersAndIsSent() {
        MyTickingActivity tick = Robolectric.buildActivity(MyTickingActivity.class).setup().get();
        Spinner village = tick.findViewById(R.id.spinner_t1);
        // The test waits until the village spinner holds one entry and is laid out.
        await(() -> village.getCount() == 1 && !village.isLayoutRequested());
        assertEquals("阳光花园", village.getSelectedItem());
        EditText text = tick.findViewById(R.id.my_ticking_text_edit_text);
        View send = tick.findViewById(R.id.my_ticking_submit_button);
        // Four characters are too few: a toast appears and the screen stays open. The
        // seven-character text is accepted and the screen finishes.
        text.setText("门禁太慢");
        send.performClick();
        assertEquals("输入需多于5个字", ShadowToast.getTextOfLatestToast());
        assertFalse(tick.isFinishing());
        text.setText("门禁开门太慢了");
        send.performClick();
        await(tick::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticesListTheUsersNoticesWithTheirDates() {
        TimeZone zone = TimeZone.getDefault();
        // The zone is pinned so the asserted dates do not depend on the machine's zone. The
        // finally block restores it for later tests.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
        try {
            MynoticeActivity notices = Robolectric.buildActivity(MynoticeActivity.class).setup().get();
            RecyclerView list = notices.findViewById(R.id.my_notice);
            await(() -> shown(list));
            // Two notices are expected, the newer one first.
            assertEquals(2, list.getAdapter().getItemCount());
            View first = item(list, 0);
            assertEquals("停水通知", text(first, R.id.title));
            assertEquals("2024-05-01", text(first, R.id.time));
            assertTrue(text(first, R.id.content).startsWith("5月3日9:00至12:00"));
            assertEquals("2024-04-29", text(item(list, 1), R.id.time));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void cropPickerOffersCameraAndGalleryAndReturnsTheCroppedImage() throws Exception {
        VehicleImageActivity picker = Robolectric.buildActivity(VehicleImageActivity.class).setup().get();
        picker.findViewById(R.id.my_vehicle_paizhao_text_view).performClick();
        // While external storage is not mounted, the camera option only shows a toast.
        assertEquals("请确认已经插入SD卡", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        picker.findViewById(R.id.my_vehicle_paizhao_text_view).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // Once storage is mounted, the camera is started for result with request code 2.
        assertEquals(2, camera.requestCode);

        picker.findViewById(R.id.my_vehicle_xiangce_text_view).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        Robolectric.setupContentProvider(Gallery.class, "gallery");
        // The row's DATA value is null, so the picker cannot find a file.
        Gallery.path = null; // an image the gallery has no file path for
        // receiveResult matches the gallery intent to its request code and calls the picker's
        // onActivityResult.
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));
        // A failed read shows a toast and leaves the picker open, so the same pick can be retried
        // below.
        assertEquals("读取图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // A 1280 by 960 JPEG in the cache directory now stands behind the same content URI.
        Gallery.path = jpeg(new File(app.getCacheDir(), "picked.jpg"), 1280, 960).getPath();
        shadowOf(picker).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://gallery/images/1")));

        // A readable pick opens CropActivity with request code 6709.
        ShadowActivity.IntentForResult crop = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(6709, crop.requestCode);
        assertEquals(CropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // CropActivity is really run on the crop intent, and its result code and intent are passed
        // back to the picker.
        Activity cropper = Robolectric.buildActivity(CropActivity.class, crop.intent).setup().get();
        shadowOf(picker).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        assertTrue(picker.isFinishing());
        // The picker finishes with result code 6709 and the image's path in imagePath. The file is
        // deleted afterwards.
        assertEquals(6709, shadowOf(picker).getResultCode());
        new File(shadowOf(picker).getResultIntent().getStringExtra("imagePath")).delete();
    }

    @Test
    public void plainPickerReturnsTheCameraShot() {
        // Storage is mounted first, so the first two clicks reach the gallery and the camera.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        VehicleImageNoCutActivity picker = Robolectric.buildActivity(VehicleImageNoCutActivity.class).setup().get();
        picker.findViewById(R.id.my_vehicle_xiangce_text_view).performClick();
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://no.provider/images/1"))); // answered with no cursor
        // Without a cursor, the picker shows the same read-failure toast and stays open.
        assertEquals("读取图片失败", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.my_vehicle_paizhao_text_view).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xFF228844);
        // The camera result carries a Bitmap under data. The picker saves it and returns its path.
        shadowOf(picker).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));
        assertTrue(picker.isFinishing());
        assertEquals(6709, shadowOf(picker).getResultCode());
        File saved = new File(shadowOf(picker).getResultIntent().getStringExtra("imagePath"));
        try {
            Bitmap back = BitmapFactory.decodeFile(saved.getPath());
            // Decoding the saved file back at 160 pixels wide shows that the full bitmap was
            // written.
            assertEquals(160, back.getWidth());
        } finally {
            saved.delete();
        }
    }

    /** The system gallery's answer to the pick: the picked file's path in the DATA column. */
    public static class Gallery extends ContentProvider {
        /**
         * Static so the test can change the path between picks. Every query returns the value set
         * last.
         */
        static String path;

        @Override public boolean onCreate() {
            return true;
        }

        /**
         * The URI, columns, selection and sort order are ignored. The result is always one row in
         * the DATA column, holding null when no path is set.
         */
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * Every URI reports the same JPEG type.
         */
        @Override public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * Writes are not supported: inserts return null, and deletes and updates report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override public int delete(Uri uri, String where, String[] args) {
            return 0;
        }

        @Override public int update(Uri uri, ContentValues values, String where, String[] args) {
            return 0;
        }
    }
}
