/*
 * Runs the account home page: a banner at the top, a header with the user's name and avatar, and
 * rows that open further screens. onCreate() locks portrait, starts the banner request and wires
 * the rows. Every outcome of that request calls initBanner(), which sizes the banner and shows the
 * cached banner list or a built-in image. onResume() fills the header from BaseActivity's static
 * session fields when logged in and otherwise opens the login screen, so the header is refreshed
 * each time this screen comes back.
 */
package com.jalrera.app.my;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.community.ImageOptions;
import com.jalrera.app.entity.Banners;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.BannerPager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends Activity {
    private LinearLayout myShenfenrenzhenLinear;
    private TextView myShenfenrenzhen;
    private LinearLayout myShangwuLinear;
    private LinearLayout myGongxiangLinear;
    private LinearLayout myGongaoLinear;
    private LinearLayout myFankuiLinear;
    private LinearLayout myCaozuoLinear;
    private LinearLayout myYinsiLinear;
    private LinearLayout headlly;
    private TextView devnum;
    private TextView acount;
    private ImageView myLoginRegisterImageView;
    private ImageView loginRegisterImageView;
    private BannerPager mBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.my_layout);

        // initBanner() looks up the banner view itself, so it does not rely on the lookups that
        // follow this call.
        getImg(2);
        myLoginRegisterImageView = findViewById(R.id.my_login_register_image_view);
        acount = findViewById(R.id.acount);
        devnum = findViewById(R.id.devnum);
        myShenfenrenzhenLinear = findViewById(R.id.my_shenfenrenzhen_linear);
        myShenfenrenzhen = findViewById(R.id.my_shenfenrenzhen);
        myShangwuLinear = findViewById(R.id.my_shangwu_linear);
        myGongxiangLinear = findViewById(R.id.my_gongxiang_linear);
        myGongaoLinear = findViewById(R.id.my_gongao_linear);
        myFankuiLinear = findViewById(R.id.my_fankui_linear);
        myCaozuoLinear = findViewById(R.id.my_caozuo_linear);
        myYinsiLinear = findViewById(R.id.my_yinsi_linear);
        headlly = findViewById(R.id.headlly);
        headlly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP, used on each row here, removes any activities above an existing
                // instance of the target in the task.
                Intent intent = new Intent(MyActivity.this, MyInfoActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        myShangwuLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShanghurenzhengActivity.gothis(MyActivity.this);
            }
        });
        // This listener is on the text view, not on its surrounding row.
        myShenfenrenzhen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShenfenrenzhenActivity.gothis(MyActivity.this);
            }
        });
        myYinsiLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this, MySetActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        myFankuiLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this, MyTickingActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        myGongaoLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this, MynoticeActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        myCaozuoLinear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyActivity.this, FlowActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
    }
    private class LoginRegisterOnClick implements View.OnClickListener{

        @Override
        public void onClick(View v) {
            Intent intent =  new Intent();
            intent.setClass(MyActivity.this,LoginActivity.class);
            startActivityForResult(intent, 0);
        }

    }
    /**
     * Sizes the banner to a 640 by 200 proportion, then prefers the shared list filled by getImg()
     * over the built-in image.
     */
    private void initBanner() {
        mBanner = findViewById(R.id.banner_pager);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        // For example, an x of 1080 gives 1080 * 200 / 640 = 337.5, which is truncated to 337.
        layoutParams.height = (int) (CommonUtil.getSize(this).x * 200.0f / 640.0f);
        mBanner.setLayoutParams(layoutParams);
        // homebannersList is static, so a list loaded on an earlier visit is still shown when this
        // visit's request fails; a null or empty list falls back to the single local drawable.
        if (BaseActivity.homebannersList != null && BaseActivity.homebannersList.size() > 0) {
            mBanner.setBitMap(BaseActivity.homebannersList);
        } else {
            final List<Integer> arrayList = new ArrayList<>();
            arrayList.add(R.drawable.my_log);
            mBanner.setImage(arrayList);
        }

    }

    private void getImg(int id) {
        BaseSubscriber<Banners> baseSubscriber = new BaseSubscriber<Banners>(this) {
            @Override
            public void onSuccess(Banners banners) {
                // A null body keeps any earlier list, and the banner is set up whichever way the
                // request ends.
                if (banners != null) {
                    BaseActivity.homebannersList = banners.getData();
                }
                initBanner();
            }

            @Override
            public void onFailure(Banners banners, int code, String msg) {
                initBanner();
            }

            @Override
            public void onNetError(Throwable e) {
                initBanner();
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
        };
        // The id is sent as a string and the request is retried up to 3 times.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().banner(id + "").retry(3), baseSubscriber);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A blank name falls back to the phone field; the avatar loads only when an address is
        // stored, otherwise the layout's image stays.
        if (BaseActivity.isLogin()) {
            if (BaseActivity.name.equals("")) {
                acount.setText(BaseActivity.phone);
            } else {
                acount.setText(BaseActivity.name);
            }
            if (!CommonUtil.isEmpty(BaseActivity.img)) {
                ImageLoader.getInstance().displayImage(BaseActivity.img, myLoginRegisterImageView, ImageOptions.getHeadOptions());
            }
        } else {
            // goLogin() also stops the call service and clears the session; this screen stays
            // underneath, so coming back while still logged out opens login again.
            LoginActivity.goLogin(this);
        }
    }
}
