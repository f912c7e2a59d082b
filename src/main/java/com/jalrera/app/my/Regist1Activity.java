/*
 * Runs a three-step phone sign-up on one screen: a phone number with an agreement checkbox, then
 * the SMS code, then the password entered twice. Each step is a panel (lly1, lly2, lly3), and
 * set1, set2 and set3 show one panel and focus its field. A successful SMS request stores the
 * server's uuid, blocks resending and starts a background countdown. The countdown posts to the
 * main-thread handler, which updates the showtime labels and allows sending again when it ends.
 * Registration then sends the phone, code, uuid and password together and opens LoginActivity with
 * the phone number.
 */
package com.jalrera.app.my;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.dialog.StringUtils;
import com.jalrera.app.entity.SmsEntity;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

public class Regist1Activity extends BaseActivity {
    private ImageView ingback;
    private EditText telet;
    private Button myButton;
    /**
     * Seconds left in the resend countdown. The countdown thread decrements it, the handler reads
     * it to format the label, and it is reset to RETRY_INTERVAL when a countdown ends.
     */
    public int time = RETRY_INTERVAL;
    private static final int RETRY_INTERVAL = 60;    //60s
    private TextView text;
    private LinearLayout lly1;
    private LinearLayout lly2;
    private EditText smset;
    private LinearLayout lly3;
    private EditText pwd1;
    private EditText pwd2;
    private Button goButton;
    private Button submitButton;
    private Button btnBack;
    private TextView title;
    private CheckBox idCheckbox1;
    private String uuid;
    private TextView showtime;
    private TextView showtime1;
    private String unReceive;
    /**
     * Set to false by a successful SMS request and back to true only when the handler gets the
     * end-of-countdown message. While it is false, the send button just shows a toast.
     */
    private Boolean canSen=true;
    /**
     * Holds the current countdown thread so onDestroy can interrupt it.
     */
    private Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg);
        ingback = findViewById(R.id.ingback);
        telet = findViewById(R.id.telet);
        myButton = findViewById(R.id.my_button);
        text = findViewById(R.id.text);
        setText(text);
        title = findViewById(R.id.title);
        showtime = findViewById(R.id.showtime);
        showtime1 = findViewById(R.id.showtime1);
        btnBack = findViewById(R.id.btn_back);
        lly1 = findViewById(R.id.lly1);
        lly2 = findViewById(R.id.lly2);
        smset = findViewById(R.id.smset);
        goButton = findViewById(R.id.go_button);
        lly3 = findViewById(R.id.lly3);
        pwd1 = findViewById(R.id.pwd1);
        pwd2 = findViewById(R.id.pwd2);
        submitButton = findViewById(R.id.submit_button);
        ingback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Goes back to the phone step without clearing entered text or stopping a running
        // countdown.
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                set1();
            }
        });

        myButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order: resend block, then agreement checkbox, then phone
                // length. Only the first failing check shows its toast.
                if (!canSen){
                    ToastUtils.makeToast("发送验证码太频繁，请稍后重试");
                }else{
                    if (!idCheckbox1.isChecked()) {
                        ToastUtils.makeToast("请勾选并同意用户协议");
                    } else if (telet.getText().toString().length() != 11) {
                        ToastUtils.makeToast("请输入正确手机号");
                    } else {
                        getSms();
                    }
                }
            }
        });
        goButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server checks the code with the uuid when the sign-up is submitted.
                if (StringUtils.isEmpty(smset.getText().toString())) {
                    ToastUtils.makeToast("请输入验证码");
                } else {
                    set3();
                }
            }
        });
        // This lookup comes after the send-button listener is attached. That works because the
        // listener reads idCheckbox1 only when clicked, after onCreate has returned.
        idCheckbox1 = findViewById(R.id.id_checkbox_1);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int length=pwd1.getText().toString().length();
                // The length must be 8 to 16 inclusive, so 7 or 17 characters are rejected before
                // the two entries are compared.
                if (length<8||length>16){
                    CommonUtil.showToast(getApplicationContext(), "请输入8~16的密码");
                }else if (!StringUtils.isEmpty(pwd2.getText().toString())&&
                       pwd1.getText().toString().equals(pwd2.getText().toString())
                        ) {
                    getRegist();
                } else {
                    ToastUtils.makeToast("密码不一致");
                }
            }
        });
    }

    /**
     * Runs on its own thread and drives the resend countdown only through handler messages.
     * Message 6 means one tick and message 0 means the countdown is over.
     */
    private class GetVcodeThread implements Runnable {
        @Override
        public void run() {
            // The test uses post-decrement. Starting from 60, the first check sees 60 and leaves
            // 59, so the first label shows 59 and the last shows 0. That gives 60 ticks about one
            // second apart.
            while (time-- > 0) {

                Message msg = new Message();
                msg.what = 6;
                handler.sendMessage(msg);
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupt from onDestroy ends the thread without resetting time or
                    // sending message 0.
                    return;
                }
            }
            Message msg = new Message();
            // The reset happens before message 0 is posted, so the next countdown starts from the
            // full interval.
            time = RETRY_INTERVAL;
            msg.what = 0;
            handler.sendMessage(msg);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Every message, ticks included, dismisses the inherited progress dialog if one
            // exists.
            if (progersssDialog != null) {
                progersssDialog.dismiss();
            }
            int id = msg.what;
            switch (id) {
                case 6:
                    showtime.setVisibility(View.VISIBLE);
                    showtime1.setVisibility(View.VISIBLE);
                    // time is read when the message is handled, not when it was sent. Its value is
                    // formatted into the string resource and rendered as HTML in both labels.
                    unReceive = getApplication().getResources().getString(R.string.smssdk_receive_msg, time);
                    showtime.setText(Html.fromHtml(unReceive));
                    showtime1.setText(Html.fromHtml(unReceive));
                    break;
                case 0:
                    showtime.setVisibility(View.GONE);
                    showtime1.setVisibility(View.GONE);
                    canSen = true;
                    break;
                default:
                    break;
            }
        }
    };

    private void getRegist() {
        Map<String, Object> params = new HashMap<>();
        params.put("password", pwd1.getText().toString());
        params.put("username", telet.getText().toString());
        params.put("code", smset.getText().toString());
        // The uuid stored by getSms goes back with the code so the server can match them. It is
        // null if no SMS request has succeeded.
        params.put("uuid", uuid);
        // RxJava retry(3) resubscribes up to three more times after an error, so the request can
        // run up to four times before the subscriber sees the failure.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getregist(params).retry(3), new BaseSubscriber<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity result) {
                // The phone number is passed to LoginActivity under the key "uid". finish removes
                // this screen after the login screen is started.
                Intent intent = new Intent(Regist1Activity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent = CommonUtil.setBundleString(intent, "uid", telet.getText().toString());
                startActivityForResult(intent, 0);
                finish();
            }

            @Override
            public void onFailure(BaseEntity result, int code, String error) {
                ToastUtils.makeToast(result.getMsg());
            }

            @Override
            public void onNetError(Throwable e) {
                showErrorLayout();
            }

            @Override
            protected String getProgressNotice() {
                return "加载中";
            }

            @Override
            public boolean isProgressShow() {
                return true;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (thread != null) {
            thread.interrupt();
        }
        // Drops queued tick and end messages so none reach the views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private void set1() {
        lly1.setVisibility(View.VISIBLE);
        lly2.setVisibility(View.GONE);
        lly3.setVisibility(View.GONE);
        telet.setFocusable(true);
        telet.setFocusableInTouchMode(true);
        telet.requestFocus();
    }

    private void set2() {
        lly1.setVisibility(View.GONE);
        lly2.setVisibility(View.VISIBLE);
        lly3.setVisibility(View.GONE);
        smset.setFocusable(true);
        smset.setFocusableInTouchMode(true);
        smset.requestFocus();
    }

    private void set3() {
        lly1.setVisibility(View.GONE);
        lly2.setVisibility(View.GONE);
        lly3.setVisibility(View.VISIBLE);
        pwd1.setFocusable(true);
        pwd1.setFocusableInTouchMode(true);
        pwd1.requestFocus();
    }

    /**
     * Starts this screen with FLAG_ACTIVITY_CLEAR_TOP from any Context.
     */
    public static void goregist(Context c) {
        Intent i = new Intent(c, Regist1Activity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        c.startActivity(i);
    }

    private void getSms() {
        // Shows no progress dialog (isProgressShow returns false). Failures only show a toast and
        // leave the user on the phone step.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getsms(telet.getText().toString()).retry(3), new BaseSubscriber<SmsEntity>(this) {
            @Override
            public void onSuccess(SmsEntity result) {
                // canSen is set to false before the countdown starts, so the resend block is in
                // place before the first tick arrives. The uuid is stored last, for getRegist to
                // send.
                canSen=false;
                set2();
                thread = new Thread(new GetVcodeThread());
                thread.start();
                uuid = result.getData().getUuid();
            }

            @Override
            public void onFailure(SmsEntity result, int code, String error) {
                ToastUtils.makeToast(error);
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
