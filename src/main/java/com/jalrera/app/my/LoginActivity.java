/*
 * Runs the account login screen and holds the helper that logs the user out. Opening the screen
 * removes the stored token, user id and phone, and it can prefill the account from a "uid" extra.
 * The login button needs the agreement checkbox and both fields before getLogin() runs. getLogin()
 * fetches a token, then getUserInfo() loads the profile into BaseActivity's static fields, saves
 * them to the "cpos" preferences, starts the call service and profile login, and closes the
 * screen.
 */
package com.jalrera.app.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.entity.TokenEntity;
import com.jalrera.app.entity.UserEntity;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.trtc.ProfileManager;
import com.jalrera.app.trtc.model.CallService;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends BaseActivity {
    private TextView text;
    private EditText uidEditText;
    private EditText upwdEditText;
    private TextView myLoginRegist;
    private Button loginButton;
    private CheckBox idCheckbox1;
    private ImageView ingback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_login);
        StatusBarUtil.setStatusBarMode(this, true, R.color.eee);

        uidEditText = findViewById(R.id.user_id_et);
        upwdEditText = findViewById(R.id.user_pwd_et);
        loginButton = findViewById(R.id.my_login_btn);

        myLoginRegist = findViewById(R.id.my_login_regist);
        ingback = findViewById(R.id.ingback);
        ingback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        idCheckbox1 = findViewById(R.id.id_checkbox_1);

        text = findViewById(R.id.text);
        setText(text);
        myLoginRegist.setOnClickListener(new MyRegisterOnClick());
        loginButton.setOnClickListener(new LoginOnClick());
        // Writing null removes these three keys, so the stored session stays empty until
        // getUserInfo() saves a new one; name and img keep their old values.
        SharedPreferences.Editor sharedPrefs = getSharedPreferences("cpos", Context.MODE_PRIVATE).edit();
        sharedPrefs.putString("userid", null);
        sharedPrefs.putString("token", null);
        sharedPrefs.putString("phone", null);
        sharedPrefs.commit();
        // The account field is only prefilled when the extra is present and not empty.
        String uid = CommonUtil.getIntentByString(getIntent(), "uid");
        if (!CommonUtil.isEmpty(uid)) {
            uidEditText.setText(uid);
        }
    }

    /**
     * Static so any screen can log out: it stops the call service, blanks the in-memory session
     * and opens login. CLEAR_TOP removes any activities above an existing LoginActivity in the
     * task. The stored preferences are left for onCreate() to clear.
     */
    public static void goLogin(Context context) {
        CallService.stop(context);
        BaseActivity.userid = "";
        BaseActivity.token = "";
        BaseActivity.phone = "";
        BaseActivity.name = "";
        BaseActivity.img = "";
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    private class LoginOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The agreement check comes first, so with it unticked the agreement toast shows even
            // when the fields are empty; input is not trimmed, so a lone space counts as text.
            if (idCheckbox1.isChecked() == true) {
                if (uidEditText.getText().toString().length() > 0 && upwdEditText.getText().toString().length() > 0) {
                    getLogin();
                } else {
                    ToastUtils.makeToast("请输入账号密码");
                }
            } else {
                ToastUtils.makeToast("请勾选并同意用户协议");
            }

        }

    }

    // 注册
    private class MyRegisterOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Regist1Activity.goregist(LoginActivity.this);
        }

    }

    private void getLogin() {
        Map<String, Object> parameter = new HashMap<>();
        parameter.put("password", upwdEditText.getText().toString());
        parameter.put("username", uidEditText.getText().toString());

        // The login request is retried up to 3 times on error. On success the token is set in
        // memory before getUserInfo() runs, because that call depends on it.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getLogin(parameter).retry(3), new BaseSubscriber<TokenEntity>(this) {
            @Override
            public void onSuccess(TokenEntity tokenEntity) {
                BaseActivity.token = tokenEntity.getData().getToken();
                getUserInfo();
            }

            @Override
            public void onFailure(TokenEntity tokenEntity, int code, String msg) {
                // The toast shows the message from the response body; code and msg are not used.
                ToastUtils.makeToast(tokenEntity.getMsg());
            }

            @Override
            public void onNetError(Throwable e) {
                // A network error calls showErrorLayout() instead of showing a toast.
                showErrorLayout();
            }

            @Override
            protected String getProgressNotice() {
                return "加载中";
            }

            @Override
            public boolean isProgressShow() {
                // A progress notice is shown while logging in, while getUserInfo() below runs
                // without one.
                return true;
            }
        });
    }

    private void getUserInfo() {
        // Also retried up to 3 times, and only called once the token is in place.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getUser().retry(3), new BaseSubscriber<UserEntity>(this) {
            @Override
            public void onSuccess(UserEntity userEntity) {
                // Appending "" turns each value into a String, and a null value becomes the text
                // "null" instead of staying null; the user name is what gets stored as phone.
                BaseActivity.userid = userEntity.getData().getUser().getUserId() + "";
                BaseActivity.phone = userEntity.getData().getUser().getUserName() + "";
                BaseActivity.name = userEntity.getData().getUser().getNickName() + "";
                BaseActivity.img = userEntity.getData().getUser().getAvatar() + "";
                // Saves the session under the same keys onCreate() cleared, plus name and img.
                SharedPreferences.Editor sharedPrefs = getSharedPreferences("cpos", Context.MODE_PRIVATE).edit();
                sharedPrefs.putString("token", BaseActivity.token);
                sharedPrefs.putString("userid", BaseActivity.userid);
                sharedPrefs.putString("phone", BaseActivity.phone);
                sharedPrefs.putString("name", BaseActivity.name);
                sharedPrefs.putString("img", BaseActivity.img);
                sharedPrefs.commit();
                // The call service and profile login only start with a non-empty user id. The
                // profile id is the user id with "add_" in front, so 42 becomes "add_42", and both
                // profile callbacks ignore the result.
                if (!BaseActivity.userid.equals("")) {
                    CallService.start(LoginActivity.this);
                }
                if (!BaseActivity.userid.equals("")) {
                    final String profileUserId = "add_" + BaseActivity.userid;
                    ProfileManager.getInstance().login(profileUserId, "", new ProfileManager.ActionCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onFailed(int code, String desc) {
                        }
                    });
                }
                // Closing returns to the screen that opened login; MyActivity reads the new static
                // fields in onResume().
                finish();
            }

            @Override
            public void onFailure(UserEntity userEntity, int code, String msg) {
                ToastUtils.makeToast(userEntity.getMsg());
            }

            @Override
            public void onNetError(Throwable e) {
                ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
            }

            @Override
            protected String getProgressNotice() {
                return "";
            }

            @Override
            public boolean isProgressShow() {
                return false;
            }
        });
    }

}
