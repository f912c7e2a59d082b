/*
 * Lets the user change the login password by entering the current one and a new one. A TextWatcher
 * on both fields enables the save button and colours it orange only while both fields are
 * non-empty. The save click then requires at least 8 characters in each field before getPost sends
 * the request. On success the server's message is toasted and the screen closes.
 */
package com.jalrera.app.my;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑登陆密码Activity
 */
public class MyInfoPwdActivity extends BaseActivity {

    //当前密码
    private EditText currentPwdEditText;

    //新密码
    private EditText newPwdEditText;

    //保存按钮
    private Button saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info_pwd);

        currentPwdEditText = findViewById(R.id.my_info_current_pwd_edit_text);
        newPwdEditText = findViewById(R.id.my_info_new_pwd_edit_text);
        saveButton = findViewById(R.id.my_info_save_button);

        // Each field gets its own watcher instance. They share no state, and each one reads both
        // fields.
        newPwdEditText.addTextChangedListener(new PwdTextWatcher());
        currentPwdEditText.addTextChangedListener(new PwdTextWatcher());
        saveButton.setOnClickListener(new SaveOnClick());

        backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new BackOnClick());

        StatusBarUtil.setStatusBarMode(this, true, R.color.white);


    }

    /**
     * Sends the inherited phone as the username, plus the new and old passwords, read from the
     * fields at send time. retry(1) allows one resubscription after an error. A failure toasts the
     * server message and keeps the screen open. A network error switches to the inherited error
     * layout.
     */
    private void getPost(){

        Map<String, Object> map = new HashMap<>();
        map.put("username", phone);
        map.put("newPassword", newPwdEditText.getText().toString());
        map.put("oldPassword", currentPwdEditText.getText().toString());


        RetrofitManager.ioToMainThread(RetrofitManager.getService().updatepsw(map).retry(1), new BaseSubscriber<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity data) {
                ToastUtils.makeToast(data.getMsg());
                finish();
            }

            @Override
            public void onFailure(BaseEntity data,int code,String message) {
                ToastUtils.makeToast(data.getMsg());
            }

            @Override
            public void onNetError(Throwable e) {
                showErrorLayout();
            }

            @Override
            protected String getProgressNotice() {
                return "提交中";
            }

            @Override
            public boolean isProgressShow() {
                return true;
            }
        });
    }


     /*
     * 返回按钮 退出本Activity
     */
    private class BackOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }


    private class SaveOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Length is checked here, not in the watcher. A 3-character entry enables the button,
            // but the click stops at this toast. Both fields need 8 or more characters; 7 in
            // either one blocks the request.
            if (newPwdEditText.length() < 8 || currentPwdEditText.length() < 8) {
                ToastUtils.makeToast("请输入8位数以上的密码");
                return;
            }

            getPost();

        }
    }



    private class PwdTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        /**
         * Runs on every keystroke in either field. Before the first edit, the button keeps the
         * state the layout gives it.
         */
        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            // The watcher is attached to both fields, so either one's edit updates the button.
            if (newPwdEditText.length() == 0 || currentPwdEditText.length() == 0) {
                saveButton.setEnabled(false);
                saveButton.setBackgroundResource(R.color.gray);
            } else {
                saveButton.setEnabled(true);
                saveButton.setBackgroundResource(R.drawable.button_border_orange);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }


}
