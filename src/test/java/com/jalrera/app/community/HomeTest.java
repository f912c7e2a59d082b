/*
 * Tests, as a logged-in user, the home screen, a device screen, the room's face list with
 * deletion, and adding a face, against the local community server. The rule starts the servers
 * before the @Before method runs, so the login here reaches them. Each test builds its screens
 * under Robolectric, waits on the main looper for the server's data, and checks both the views
 * and, through faces(), what the server holds afterwards. Screens that take intent extras are
 * opened through their gothis methods from a plain host activity.
 */
package com.jalrera.app.community;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.TestSupport;
import com.jalrera.app.entity.mypeople;
import com.jalrera.app.home.HomeActivity;
import com.jalrera.app.home.MainActivity;
import com.jalrera.app.my.MydeviceActivity;
import com.jalrera.app.my.MyhomerActivity;
import com.jalrera.app.my.addpeople;
import com.jalrera.app.network.ApiService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.jalrera.app.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home, a device, the room's faces and adding one, as 13800000001 (room 1101). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeTest {
    @Rule public TestSupport servers = new TestSupport();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This kept service lets faces() read the server's face list directly, separate from the
     * screens.
     */
    private ApiService api;

    @Before
    public void login() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        api = TestSupport.login("13800000001");
        // Image loading is set up here because these screens are opened without MainActivity.
        MainActivity.initImageLoader(app); // as MainActivity, which hosts these screens
        // The banner list is a static field. Clearing it makes each test's home screen load
        // banners again, which the size check below relies on.
        BaseActivity.homebannersList = null;
    }

    @Test
    public void homeFillsRoomsDevicesAndBannerAndOpensADevice() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView grid = home.findViewById(R.id.home_fragment_dev);
        ImageView banner = (ImageView) ((android.view.ViewGroup) home.findViewById(R.id.banner_pager)).getChildAt(0);
        // The test waits, up to 10 s, until the grid has an adapter and is laid out and the first
        // banner has an image.
        await(() -> shown(grid) && banner.getDrawable() != null);
        assertEquals(2, BaseActivity.homebannersList.size());
        assertEquals("阳光花园1栋1单元101室", ((Spinner) home.findViewById(R.id.spinner_home)).getSelectedItem());
        assertEquals(View.GONE, home.findViewById(R.id.noselect).getVisibility());
        // Three devices are expected. The first is checked as an online device and the third as an
        // offline one.
        assertEquals(3, grid.getAdapter().getItemCount());
        View online = item(grid, 0), offline = item(grid, 2);
        assertEquals("单元门禁", text(online, R.id.dev_name));
        assertEquals("在线", text(online, R.id.dev_state));
        // The colour of the state text tells online and offline apart, as well as its wording.
        assertEquals(app.getColor(R.color.green), ((TextView) online.findViewById(R.id.dev_state)).getCurrentTextColor());
        assertEquals("地库摄像头", text(offline, R.id.dev_name));
        assertEquals("设备离线", text(offline, R.id.dev_state));
        assertEquals(app.getColor(R.color.offline), ((TextView) offline.findViewById(R.id.dev_state)).getCurrentTextColor());
        // The device image loads separately from the list, so it gets its own wait.
        await(() -> ((ImageView) online.findViewById(R.id.dev_img)).getDrawable() != null);

        online.performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen is read
        // once.
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(MydeviceActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1101, next.getExtras().getInt("roomid"));
        assertEquals("单元门禁", next.getExtras().getString("devname"));
        // The image URL is the base URL with "dev-api/" replaced by "images/door.png".
        assertEquals(servers.community.baseUrl().replace("dev-api/", "images/door.png"), next.getExtras().getString("url"));
    }

    @Test
    public void deviceScreenShowsTheDeviceAndOpensItsFaces() {
        // A plain host activity calls gothis. The intent it starts then builds the screen, so the
        // extras arrive exactly as gothis packs them.
        Activity host = Robolectric.setupActivity(Activity.class);
        MydeviceActivity.gothis(host, servers.community.baseUrl().replace("dev-api/", "images/gate.png"), 1101, "小区大门");
        Activity device = Robolectric.buildActivity(MydeviceActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        assertEquals("小区大门", text(device.getWindow().getDecorView(), R.id.toptx2));
        await(() -> ((ImageView) device.findViewById(R.id.dev_img)).getDrawable() != null);
        device.findViewById(R.id.peoplely).performClick();
        Intent people = shadowOf(device).getNextStartedActivity();
        assertEquals(MyhomerActivity.class.getName(), people.getComponent().getClassName());
        // The room id is passed on from the device screen to the face list.
        assertEquals(1101, people.getExtras().getInt("roomid"));
    }

    @Test
    public void roomFacesListAndDeleteThroughTheConfirmDialog() {
        Activity people = faceList();
        RecyclerView list = people.findViewById(R.id.my_home);
        await(() -> shown(list));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("张三", text(item(list, 0), R.id.text));
        // Clicking the second face asks for confirmation before deleting it.
        item(list, 1).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您确定要删除张小明的人脸信息？", shadowOf(confirm).getMessage().toString());
        // The negative button is the one that deletes here: the list shrinks and the server loses
        // the face.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The test waits for the shorter list to be laid out again before reading the toast.
        await(() -> list.getAdapter().getItemCount() == 1 && shown(list));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("张三"), faces());
    }

    @Test
    public void addFaceLicenceRefusedThenTheLivenessResultIsSubmitted() {
        Activity people = faceList();
        people.findViewById(R.id.add).performClick();
        addpeople add = Robolectric.buildActivity(addpeople.class, shadowOf(people).getNextStartedActivity()).setup().get();
        // With no name entered, the click only shows a toast asking for one.
        add.findViewById(R.id.viewCenter).performClick();
        assertEquals("请输入与人脸对应的名字", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.etname)).setText("张小红");
        add.findViewById(R.id.viewCenter).performClick();
        // With a name, liveness initialisation fails. The test waits for the log line under tag
        // TAG that starts with that failure and code 11, then checks that no screen was started.
        await(() -> ShadowLog.getLogsForTag("TAG").stream().anyMatch(l -> l.msg.startsWith("初始化失败 = 11")));
        assertNull(shadowOf(add).getNextStartedActivity());

        Bitmap face = Bitmap.createBitmap(48, 64, Bitmap.Config.ARGB_8888);
        face.eraseColor(0xFFE0B090);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        face.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        // A capture result is delivered directly, with request and result code 6709 and a base64
        // JPEG under imageBase. NO_WRAP keeps the encoded text on one line.
        shadowOf(add).callOnActivityResult(6709, 6709,
                new Intent().putExtra("imageBase", Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP)));
        // The title changes at once, and the screen then submits the face and finishes on its own.
        assertEquals("已采集人脸", text(add.getWindow().getDecorView(), R.id.title));
        await(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The server's list is checked, not just the toast.
        assertTrue(faces().contains("张小红"));
    }

    /**
     * Opens the face list for room 1101 through gothis.
     */
    private static Activity faceList() {
        Activity host = Robolectric.setupActivity(Activity.class);
        MyhomerActivity.gothis(host, 1101);
        return Robolectric.buildActivity(MyhomerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    /**
     * Collects each face's remark from the server for room 1101, in the server's order.
     */
    private List<String> faces() {
        List<String> names = new ArrayList<>();
        for (mypeople.Dataentity f : api.getmypeople("1101").toBlocking().first().getData()) {
            names.add(f.getRemark());
        }
        return names;
    }
}
