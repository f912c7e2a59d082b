/*
 * Edits the user's nickname. The edit box is filled once from the inherited name in onCreate, and
 * onStart sets nickName as the field being edited. The save click copies the box text into
 * fieldValue, refuses an empty value and passes it to getPost. getPost sends the user id and the
 * new nickname to the server. On success it stores the name in memory and in the "cpos"
 * preferences, then closes the screen.
 */
package com.jalrera.app.my;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.util.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 修改个人资料
 */
public class MyInfoUpdateActivity extends BaseActivity {

    //修改字段名
    private String fieldName;

    //修改字段值
    private String fieldValue;

    /**
     * Acts as the save button; its click runs SaveOnClick.
     */
    private TextView saveTextView;

    //标题
    private TextView titleTextView;

    private EditText nickNameEditText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info_update);

        nickNameEditText = findViewById(R.id.my_info_update_nick_name_text_view);
        nickNameEditText.setText(name);
        saveTextView = findViewById(R.id.my_info_update_save_text_view);
        titleTextView = findViewById(R.id.my_info_update_title_text_view);

        saveTextView.setOnClickListener(new SaveOnClick());
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new BackOnClick());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start. The field is filled from the stored name once, in onCreate, so
        // unsaved edits survive a return from the background.
        nickNameEditText.setVisibility(View.VISIBLE);
        fieldName = "nickName";
        titleTextView.setText("昵称");
    }

    /*
     * 修改按钮
     */
    private class SaveOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // onStart sets fieldName to "nickName" before any click can happen, so fieldValue is
            // always taken from the box here.
            if ("nickName".equals(fieldName)) {
                fieldValue = nickNameEditText.getText().toString();

            }
            // Only an empty string is refused. A nickname made of spaces has a length above zero
            // and is sent as typed.
            if (fieldValue.length() <= 0) {
                CommonUtil.showToast(getApplication(), "不允许为空！");
                return;
            }

            getPost(fieldValue);
        }
    }

    /**
     * retry(1) allows one resubscription after an error. A network error switches to the inherited
     * error layout instead of closing the screen.
     */
    private void getPost(final String nickname){

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userid);
        map.put("nickName", nickname);

        RetrofitManager.ioToMainThread(RetrofitManager.getService().updauserinfo(map).retry(1), new BaseSubscriber<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity data) {

                // name is set before the preferences write, so the stored "name" key and the
                // in-memory value match. commit() then writes synchronously, before finish().
                name = nickname;

                SharedPreferences cposShared = getSharedPreferences("cpos", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = cposShared.edit();
                editor.putString("name", name);
                editor.commit();
                ToastUtils.makeToast(data.getMsg());
                finish();
            }

            @Override
            public void onFailure(BaseEntity data,int code,String message) {
                // A rejected update keeps the screen open with the edited text still in the box,
                // so the user can save again.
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


    private class BackOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
