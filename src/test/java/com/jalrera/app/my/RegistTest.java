/*
 * Walks Regist1Activity's sign-up in Robolectric through three stages: phone number and agreement,
 * then the SMS code, then the password pair, whose submit goes to the server. Each test gets a
 * fresh activity from the before-method. requestCode asks the TestSupport backend which code it
 * sent, so the flow completes without a phone.
 */
package com.jalrera.app.my;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.jalrera.app.R;
import com.jalrera.app.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegistTest {
    @Rule
    public TestSupport servers = new TestSupport();
    private Regist1Activity reg;

    @Before
    public void open() {
        reg = Robolectric.buildActivity(Regist1Activity.class).setup().get();
    }

    @After
    public void stopCountdown() {
        reg.time = 0;
    }

    private void type(int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    private boolean shown(int id) {
        return reg.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Returns the latest toast of the test, which is an older one if this click showed none.
     */
    private String toastAfter(int button) {
        reg.findViewById(button).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    // The code the server sent to the phone by SMS.
    private String requestCode(String phone) throws Exception {
        type(R.id.telet, phone);
        ((CheckBox) reg.findViewById(R.id.id_checkbox_1)).setChecked(true);
        reg.findViewById(R.id.my_button).performClick();
        // Waits for lly2 to become visible before asking the backend for the code it sent to that
        // number.
        assertTrue(TestSupport.idleUntil(() -> shown(R.id.lly2), 5000));
        return servers.community.smsCode(phone);
    }

    @Test
    public void signUpThenLogIn() throws Exception {
        type(R.id.smset, requestCode("13900000009"));
        reg.findViewById(R.id.go_button).performClick();
        assertTrue(shown(R.id.lly3));
        type(R.id.pwd1, "abcd1234");
        type(R.id.pwd2, "abcd1234");
        reg.findViewById(R.id.submit_button).performClick();
        assertTrue(TestSupport.idleUntil(reg::isFinishing, 5000));

        Intent next = shadowOf(reg).getNextStartedActivity();
        // LoginActivity built from the intent the sign-up started must show the new number.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        assertEquals("13900000009", ((EditText) login.findViewById(R.id.user_id_et)).getText().toString());
    }

    @Test
    public void signUpChecksItsInput() throws Exception {
        // The agreement is checked before the number: a valid phone without the tick gets the
        // agreement toast; with the tick, a 10-digit number is refused.
        type(R.id.telet, "13900000009");
        assertEquals("请勾选并同意用户协议", toastAfter(R.id.my_button));
        ((CheckBox) reg.findViewById(R.id.id_checkbox_1)).setChecked(true);
        type(R.id.telet, "1390000000");
        assertEquals("请输入正确手机号", toastAfter(R.id.my_button));

        String code = requestCode("13800000001");
        assertEquals("请输入验证码", toastAfter(R.id.go_button));
        type(R.id.smset, "x" + code); // checked by the server with the sign-up, not by the app
        reg.findViewById(R.id.go_button).performClick();
        assertTrue(shown(R.id.lly3));
        // Length 8 to 16 is checked on pwd1 before the pair is compared: 7 and 17 characters are
        // refused. Then an 8-character pwd1 against the old 7-character pwd2 gives the mismatch
        // toast.
        type(R.id.pwd1, "abc1234");
        type(R.id.pwd2, "abc1234");
        assertEquals("请输入8~16的密码", toastAfter(R.id.submit_button));
        type(R.id.pwd1, "abcd12345678abcde");
        assertEquals("请输入8~16的密码", toastAfter(R.id.submit_button));
        type(R.id.pwd1, "abcd1234");
        assertEquals("密码不一致", toastAfter(R.id.submit_button));
        type(R.id.pwd2, "abcd1234");
        reg.findViewById(R.id.submit_button).performClick();
        // The altered code is refused only by the server's reply, and the screen must stay open.
        assertTrue(TestSupport.idleUntil(() -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertFalse(reg.isFinishing());

        // Asking again right after going back must be refused as too frequent.
        reg.findViewById(R.id.btn_back).performClick();
        assertEquals("发送验证码太频繁，请稍后重试", toastAfter(R.id.my_button));
    }
}
