/*
 * Drives the owner and property verification screens under Robolectric against the servers held by
 * the TestSupport rule, logging in with phone numbers whose records come back in different review
 * states. Each test opens a screen, waits through await for its network-filled views or fields,
 * and fills the form. Photos go in through pick, which answers the image picker the screen starts.
 * It then submits and checks the toast and the records a reopened screen shows. Every submit path
 * first waits for the screen's sign field to be set.
 */
package com.jalrera.app.community;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrera.app.R;
import com.jalrera.app.TestSupport;
import com.jalrera.app.my.ShanghurenzhengActivity;
import com.jalrera.app.my.ShenfenrenzhenActivity;
import com.jalrera.app.my.VehicleImageNoCutActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static com.jalrera.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Owner (ShenfenrenzhenActivity) and property (ShanghurenzhengActivity) verification. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class VerificationTest {
    @Rule public TestSupport servers = new TestSupport();
    /**
     * Used for the cache directory that holds the picked photo files.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void ownerPicksRoomUploadsIdPhotosAndSubmits() throws Exception {
        // The new record is expected third, at index 2, after the ones this account already has.
        login("13800000001");
        ShenfenrenzhenActivity form = openOwner();
        Spinner village = form.findViewById(R.id.spinner_t1), building = form.findViewById(R.id.spinner_t2),
                room = form.findViewById(R.id.spinner_t3);
        // btnadd reveals the addhome form that holds the three chained spinners.
        form.findViewById(R.id.btnadd).performClick();
        assertEquals(View.VISIBLE, form.findViewById(R.id.addhome).getVisibility());
        // A village choice reloads the buildings and a building reloads the rooms, so the wait
        // lasts until the whole chain stops swapping adapters.
        settle(village, building, room);
        assertEquals("阳光花园", village.getItemAtPosition(0));
        // Choosing the second village cascades into a new building and room selection, which the
        // two asserts below read.
        village.setSelection(1);
        settle(village, building, room);
        assertEquals("3栋1单元", building.getSelectedItem());
        assertEquals("301室", room.getSelectedItem());
        // Submitting needs the server's sign, which arrives apart from the lists.
        await(() -> field(form, "sign") != null);
        submitOwner(form);
        assertEquals("您的身份认证已提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        // A fresh screen reloads the records from the server, so this shows what was stored, not
        // the form's local state.
        RecyclerView records = openOwner().findViewById(R.id.my_home);
        assertEquals(3, records.getAdapter().getItemCount());
        // The record name joins village, building and room: 翠湖小区 (the second village) plus 3栋1单元
        // and 301室.
        assertEquals("翠湖小区3栋1单元301室", text(item(records, 2), R.id.homename));
        assertEquals("审核中", text(item(records, 2), R.id.auth_state));
    }

    @Test
    public void ownerRejectedRecordShowsItsRemarkAndIsResubmitted() throws Exception {
        // This account's only owner record was rejected.
        login("13800000002");
        ShenfenrenzhenActivity form = openOwner();
        View rejected = item(form.findViewById(R.id.my_home), 0);
        assertEquals("审核失败", text(rejected, R.id.auth_state));
        // Tapping a rejected record shows its remark in nopass and reopens the form for a
        // resubmission.
        rejected.performClick();
        assertEquals("审核失败原因：身份证照片模糊，请重新上传", text(form.getWindow().getDecorView(), R.id.nopass));
        assertEquals(View.VISIBLE, form.findViewById(R.id.addhome).getVisibility());
        // The tap refills the form, so both the room list and the sign are awaited.
        await(() -> ((Spinner) form.findViewById(R.id.spinner_t3)).getCount() > 0 && field(form, "sign") != null);
        submitOwner(form);
        RecyclerView records = openOwner().findViewById(R.id.my_home);
        // Still one record: resubmitting updates the rejected record instead of adding one, and
        // its state turns to pending.
        assertEquals(1, records.getAdapter().getItemCount());
        assertEquals("审核中", text(item(records, 0), R.id.auth_state));
    }

    @Test
    public void propertyStatesAndANewSubmission() throws Exception {
        // This account's property review is pending: the pending panel shows and the add form
        // stays hidden.
        login("13800000003");
        ShanghurenzhengActivity pending = open(ShanghurenzhengActivity.class);
        await(() -> pending.findViewById(R.id.llshenhezhong).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pending.findViewById(R.id.addrl).getVisibility());

        // An approved account shows its devices instead, one online and one offline, under the
        // property-center title.
        login("13800000001");
        ShanghurenzhengActivity approved = open(ShanghurenzhengActivity.class);
        RecyclerView devices = approved.findViewById(R.id.my_dev);
        await(() -> shown(devices));
        assertEquals(View.VISIBLE, approved.findViewById(R.id.prpdevicerl).getVisibility());
        assertEquals("物业中心", text(approved.getWindow().getDecorView(), R.id.toptx));
        assertEquals(2, devices.getAdapter().getItemCount());
        assertEquals("阳光花园1栋1单元", text(item(devices, 0), R.id.dev_name));
        assertEquals("在线", text(item(devices, 0), R.id.dev_state));
        assertEquals("设备离线", text(item(devices, 1), R.id.dev_state));

        // A rejected account gets the form back with two properties to choose, the rejection
        // remark, and a license photo to resubmit.
        login("13800000002");
        ShanghurenzhengActivity rejected = open(ShanghurenzhengActivity.class);
        Spinner property = rejected.findViewById(R.id.spinner_t1);
        await(() -> property.getCount() == 2 && field(rejected, "sign") != null);
        assertEquals("审核失败原因：营业执照已过期，请上传新的执照", text(rejected.getWindow().getDecorView(), R.id.nopass));
        ((EditText) rejected.findViewById(R.id.etlianxuren)).setText("李四");
        ((EditText) rejected.findViewById(R.id.ettel)).setText("13800000002");
        // addrenzhen is the license photo view; pick answers the picker it opens.
        pick(rejected, R.id.addrenzhen);
        rejected.findViewById(R.id.my_button).performClick();
        // On success the screen switches to the pending panel in place and hides the old remark.
        await(() -> rejected.findViewById(R.id.llshenhezhong).getVisibility() == View.VISIBLE);
        assertEquals("提交成功，请等待审核", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, rejected.findViewById(R.id.nopass).getVisibility());
    }

    @Test
    public void ownerFormNamesEachMissingField() throws Exception {
        // Clicks submit after each field is filled, checking that the owner form names the first
        // missing field in the order name, phone, front photo, back photo.
        login("13800000003");
        ShenfenrenzhenActivity form = openOwner();
        form.findViewById(R.id.btnadd).performClick();
        await(() -> field(form, "sign") != null);
        View submit = form.findViewById(R.id.my_button);
        submit.performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etlianxuren)).setText("王五");
        submit.performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ettel)).setText("13800000003");
        submit.performClick();
        assertEquals("请上传身份正面证照片", ShadowToast.getTextOfLatestToast());
        pick(form, R.id.icshenfen);
        // The front photo counts only once its upload has set source_url1.
        await(() -> field(form, "source_url1") != null);
        submit.performClick();
        assertEquals("请上传身份背面证照片", ShadowToast.getTextOfLatestToast());
        // The file is never created, so the back photo never gets an uploaded url.
        pick(form, R.id.icshenfenback, new File(app.getCacheDir(), "gone.jpg")); // its upload fails
        submit.performClick();
        // The same back-photo message again shows that a failed upload leaves the photo missing.
        assertEquals("请上传身份背面证照片", ShadowToast.getTextOfLatestToast());
        // Five toasts, one per click, and the form never closed.
        assertTrue(ShadowToast.shownToastCount() == 5 && !form.isFinishing());
    }

    @Test
    public void propertyFormNamesEachMissingField() throws Exception {
        // The property form checks name, phone and then the license photo, one toast per click.
        login("13800000002");
        ShanghurenzhengActivity form = open(ShanghurenzhengActivity.class);
        await(() -> field(form, "sign") != null);
        View submit = form.findViewById(R.id.my_button);
        submit.performClick();
        assertEquals("请输入联系人姓名", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etlianxuren)).setText("李四");
        submit.performClick();
        assertEquals("请输入电话号码", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.ettel)).setText("13800000002");
        submit.performClick();
        assertEquals("请上传营业执照", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /**
     * Returns only after the record list has shown, so callers can read or tap records at once.
     */
    private static ShenfenrenzhenActivity openOwner() {
        ShenfenrenzhenActivity owner = open(ShenfenrenzhenActivity.class);
        RecyclerView records = owner.findViewById(R.id.my_home);
        await(() -> shown(records));
        return owner;
    }

    /** Name, phone, both ID photos (uploaded with the server's sign), then submit until the screen closes. */
    private void submitOwner(ShenfenrenzhenActivity form) throws Exception {
        ((EditText) form.findViewById(R.id.etlianxuren)).setText("测试人");
        ((EditText) form.findViewById(R.id.ettel)).setText("13900000000");
        pick(form, R.id.icshenfen);
        pick(form, R.id.icshenfenback);
        // The two uploads run apart; submitting before both urls are set would hit the
        // missing-photo checks seen in ownerFormNamesEachMissingField.
        await(() -> field(form, "source_url1") != null && field(form, "source_url2") != null);
        form.findViewById(R.id.my_button).performClick();
        // A successful submit finishes the form; the caller checks the toast.
        await(form::isFinishing);
    }

    /** Taps the photo view and answers the picker it opens with a real JPEG, as the picker does. */
    private void pick(Activity screen, int view) throws Exception {
        // Each call makes its own temp file in the cache directory, so the front and back photos
        // are separate files.
        pick(screen, view, jpeg(File.createTempFile("photo", ".jpg", app.getCacheDir()), 120, 80));
    }

    private void pick(Activity screen, int view, File photo) {
        screen.findViewById(view).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(screen).getNextStartedActivityForResult();
        // The screen must open VehicleImageNoCutActivity for a result with request code 6709.
        assertEquals(VehicleImageNoCutActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(6709, picker.requestCode);
        // receiveResult finds the request by its intent and hands back 6709 as the result code,
        // with the photo path under imagePath.
        shadowOf(screen).receiveResult(picker.intent, 6709, new Intent().putExtra("imagePath", photo.getPath()));
    }

    /** Idles until the chained lists are filled and have stopped changing for 300 ms. */
    private static void settle(Spinner... lists) {
        // One-element arrays, because the lambda can only capture effectively final locals yet
        // must keep state between polls.
        Object[] seen = {null};
        long[] since = {0};
        await(() -> {
            List<Object> now = new ArrayList<>();
            for (Spinner list : lists) {
                now.add(list.getAdapter());
            }
            // List equality compares the adapters one by one, so any spinner swapping its adapter
            // restarts the quiet period; seen starts null, so the first poll always starts it.
            if (!now.equals(seen[0])) {
                seen[0] = now;
                since[0] = System.currentTimeMillis();
            }
            // Example: if the room adapter is replaced 200 ms after the building one, the clock
            // restarts then, and the wait ends only after 300 ms more with rooms present.
            return lists[lists.length - 1].getCount() > 0 && System.currentTimeMillis() - since[0] > 300;
        });
    }
}
