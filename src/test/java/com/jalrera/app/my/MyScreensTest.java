/*
 * Drives the account screens in Robolectric against the backends the TestSupport rule provides.
 * Each test builds an activity, logs in a test phone number where needed and clicks through the
 * screen. It then checks the UI and also what the server now returns, through the user helper.
 * BaseActivity's static img field and login state are read by the assertions right after the
 * screen under test sets them.
 */
package com.jalrera.app.my;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrera.app.AppContext;
import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.TestSupport;
import com.jalrera.app.home.MainActivity;
import com.jalrera.app.entity.UserEntity;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.trtc.model.CallService;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URI;
import java.nio.file.Files;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyScreensTest {
    @Rule
    public TestSupport servers = new TestSupport();

    @Before
    public void initImages() {
        MainActivity.initImageLoader(RuntimeEnvironment.getApplication()); // as MainActivity, which hosts these screens
    }

    /**
     * Blocks on the user request; single() throws unless the observable emits exactly one reply,
     * so a missing or doubled reply fails the test here.
     */
    private static UserEntity.Dataentity.UserBean user() {
        return RetrofitManager.getService().getUser().toBlocking().single().getData().getUser();
    }

    /**
     * getNextStartedActivity removes the intent it returns; when nothing was started it gives null
     * and this line throws NullPointerException.
     */
    private static String startedClass(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void myTabSendsToLoginOrShowsName() throws Exception {
        MyActivity out = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), startedClass(out));
        TestSupport.login("13800000001");
        // A second instance is built after login because the first one ran its setup while logged
        // out; 张三 is the name the backend holds for 13800000001.
        MyActivity in = Robolectric.buildActivity(MyActivity.class).setup().get();
        assertEquals("张三", ((TextView) in.findViewById(R.id.acount)).getText().toString());
    }

    @Test
    public void avatarUploadReachesServer() throws Exception {
        TestSupport.login("13800000001");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        // The head image is clicked only once the screen's private sign field, read by reflection,
        // is no longer null.
        assertTrue(TestSupport.idleUntil(() -> TestSupport.field(info, "sign") != null, 5000));
        info.findViewById(R.id.my_info_head_image_view).performClick();
        Intent picker = shadowOf(info).getNextStartedActivity();
        assertEquals(VehicleImageActivity.class.getName(), picker.getComponent().getClassName());
        // Copies the avatar from the test resources so the result below names a real file; a
        // missing resource gives a null stream and Files.copy throws.
        File image = new File(info.getCacheDir(), "head.png");
        try (InputStream in = getClass().getResourceAsStream("/images/avatar.png")) {
            Files.copy(in, image.toPath());
        }
        // Robolectric takes the request code from the picker start; 6709 is passed as the result
        // code, and imagePath names the copied file.
        shadowOf(info).receiveResult(picker, 6709, new Intent().putExtra("imagePath", image.getPath()));
        assertTrue(TestSupport.idleUntil(info::isFinishing, 5000));
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        // img must contain the phone number followed by _header_ and must be a file URI, since new
        // File(URI) throws for any other scheme. It must also name an existing file and equal the
        // avatar the server now returns.
        assertTrue(BaseActivity.img.contains("13800000001_header_"));
        assertTrue(new File(URI.create(BaseActivity.img)).isFile());
        assertEquals(BaseActivity.img, user().getAvatar());
    }

    @Test
    public void logoutAsksThenClearsSession() {
        TestSupport.login("13800000001");
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        info.findViewById(R.id.my_login_out_btn).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // idle runs the main looper's pending work, so the checks see the state after the cancel
        // has been handled.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(info.isFinishing());
        assertTrue(BaseActivity.isLogin());

        info.findViewById(R.id.my_login_out_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must finish the screen, end the session, stop CallService and start
        // LoginActivity.
        assertTrue(info.isFinishing());
        assertFalse(BaseActivity.isLogin());
        assertEquals(CallService.class.getName(),
                shadowOf(info.getApplication()).getNextStoppedService().getComponent().getClassName());
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Starting LoginActivity from that intent and running AppContext.onCreate again must not
        // bring the session back.
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        ((AppContext) RuntimeEnvironment.getApplication()).onCreate();
        assertFalse(BaseActivity.isLogin());
    }

    @Test
    public void nicknameChangeReachesServer() throws Exception {
        TestSupport.login("13800000002");
        MyInfoUpdateActivity update = Robolectric.buildActivity(MyInfoUpdateActivity.class).setup().get();
        EditText field = update.findViewById(R.id.my_info_update_nick_name_text_view);
        assertEquals("李四", field.getText().toString());
        field.setText("");
        update.findViewById(R.id.my_info_update_save_text_view).performClick();
        assertEquals("不允许为空！", ShadowToast.getTextOfLatestToast());
        field.setText("小李");
        update.findViewById(R.id.my_info_update_save_text_view).performClick();
        // After the empty nickname is refused, a non-empty one must finish the screen and change
        // the name the server returns.
        assertTrue(TestSupport.idleUntil(update::isFinishing, 5000));
        assertEquals("小李", user().getNickName());
    }

    @Test
    public void passwordChangeTakesEffect() throws Exception {
        TestSupport.login("13800000003");
        MyInfoPwdActivity pwd = Robolectric.buildActivity(MyInfoPwdActivity.class).setup().get();
        ((EditText) pwd.findViewById(R.id.my_info_new_pwd_edit_text)).setText("efgh567");
        ((EditText) pwd.findViewById(R.id.my_info_current_pwd_edit_text)).setText("12345678");
        // The button is already enabled with a 7-character new password, so length is enforced on
        // click: efgh567 gets the toast, efgh5678 is accepted.
        assertTrue(pwd.findViewById(R.id.my_info_save_button).isEnabled());
        pwd.findViewById(R.id.my_info_save_button).performClick();
        assertEquals("请输入8位数以上的密码", ShadowToast.getTextOfLatestToast());
        ((EditText) pwd.findViewById(R.id.my_info_new_pwd_edit_text)).setText("efgh5678");
        pwd.findViewById(R.id.my_info_save_button).performClick();
        // After the change the old password must be refused with code 500, and the new one is used
        // for a fresh login.
        assertTrue(TestSupport.idleUntil(pwd::isFinishing, 5000));
        assertEquals(500, RetrofitManager.getService().getLogin(Map.of("username", "13800000003", "password", "12345678"))
                .toBlocking().single().getCode());
        TestSupport.login("13800000003", "efgh5678");
    }
}
