/*
 * Feedback screen that fills a spinner with names from the getauthxiaoqu request, remembers the
 * selected entry's id as villageId, and submits the typed text with that id. onCreate starts the
 * list request, and its success callback stores the response before getSpinnerT1 builds the
 * adapter and the selection listener that writes villageId. The submit button checks the text
 * length and then calls getPost, which sends villageId, the inherited phone and the text, and
 * closes the screen on success.
 */
package com.jalrera.app.my;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.entity.XiaoquEntity;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 我的------意见反馈
 */
public class MyTickingActivity extends BaseActivity {
    private Button tickButton;
    private EditText tickEditText;
    private Spinner spinnerT1;
    /**
     * Last spinner position reported by the selection listener; it is used only to index into
     * xiaoquEntity's data.
     */
    private int XiaoquPosion;
    private XiaoquEntity xiaoquEntity;
    /**
     * Backing list for the spinner adapter, which holds it by reference; it is cleared before each
     * refill so repeated loads do not append duplicates.
     */
    final ArrayList<String> spinnerItems1 = new ArrayList<>();
    /**
     * Stays -1 until onItemSelected runs, so a submit made before the list arrives sends -1.
     */
    private int villageId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_tickling);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);
        tickButton = findViewById(R.id.my_ticking_submit_button);
        tickEditText = findViewById(R.id.my_ticking_text_edit_text);
        // TickButtonClick is a field initialised when the activity is constructed, so it is
        // already non-null when onCreate runs.
        tickButton.setOnClickListener(TickButtonClick);
        spinnerT1 = findViewById(R.id.spinner_t1);
        getxiaoqu();
    }

    View.OnClickListener TickButtonClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The check counts characters: "abcd" (4) shows the toast, while "abcde" (5) is
            // submitted.
            if (tickEditText.getText().length() >= 5) {
                getPost(tickEditText.getText().toString());
            } else {
                CommonUtil.showToast(getApplicationContext(), "输入需多于5个字");
            }
        }
    };

    /**
     * Needs xiaoquEntity and its data to be non-null; onSuccess checks this and assigns the field
     * before calling here.
     */
    private void getSpinnerT1() {
        for (XiaoquEntity.Dataentity dataentity : xiaoquEntity.getData()) {
            spinnerItems1.add(dataentity.getName());
        }
        ArrayAdapter<String> adapterT = new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_item, spinnerItems1);
        adapterT.setDropDownViewResource(R.layout.dropdown_stytle);
        spinnerT1.setAdapter(adapterT);
        spinnerT1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                XiaoquPosion = position;
                // Bounds guard, so a position past the end of the data leaves villageId at its
                // previous value.
                if (xiaoquEntity.getData() != null && xiaoquEntity.getData().size() > XiaoquPosion) {
                    villageId = xiaoquEntity.getData().get(XiaoquPosion).getId();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /* ~~~~~~~~~~~~~~~~获取小区~~~~~~~~~~~~~~~~~~~~~~~~*/
    private void getxiaoqu() {
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getauthxiaoqu(), new BaseSubscriber<XiaoquEntity>(this) {


            @Override
            public void onSuccess(XiaoquEntity xiaoquEntity) {
                // A null data list returns early, leaving the spinner empty and villageId at -1.
                if (xiaoquEntity.getData() == null) return;
                MyTickingActivity.this.xiaoquEntity = xiaoquEntity;
                spinnerItems1.clear();
                getSpinnerT1();

            }


            @Override
            public void onNetError(Throwable e) {
                ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
            }

            // An empty notice together with isProgressShow false means this load runs without a
            // progress indicator.
            @Override
            protected String getProgressNotice() {
                return "";
            }

            @Override
            public boolean isProgressShow() {
                return false;
            }

            // Server-side failures are ignored here; only network errors show a toast.
            @Override
            public void onFailure(XiaoquEntity xiaoquEntity, int code, String msg) {
            }
        });
    }

    /* ~~~~~~~~~~~~~~~~提交~~~~~~~~~~~~~~~~~~~~~~~~*/
    private void getPost(String text) {
        // uid takes the inherited phone field, and villageId is boxed as an Integer.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("villageId", villageId);
        map.put("uid", phone);
        map.put("suggestion", text);
        // retry(1) re-subscribes once after an error, so the request is tried at most twice before
        // the error callbacks run.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().fankui(map).retry(1), new BaseSubscriber<BaseEntity>(this) {


            @Override
            public void onSuccess(BaseEntity baseEntity) {
                ToastUtils.makeToast(baseEntity.getMsg());
                // The screen closes only after the server reports success, after the returned
                // message has been shown.
                finish();
            }

            @Override
            public void onFailure(BaseEntity baseEntity, int code, String msg) {
                ToastUtils.makeToast(baseEntity.getMsg());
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

}
