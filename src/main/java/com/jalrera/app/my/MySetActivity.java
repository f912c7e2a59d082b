/*
 * Settings screen. It shows the app's version name and offers cache clearing, the privacy policy
 * and terms pages, and logout behind a confirmation dialog. Every listener is wired in onCreate,
 * and showVersion runs last to fill in the version text.
 */
package com.jalrera.app.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.home.PrivacyPolicyActivity;
import com.jalrera.app.home.TermsActivity;
import com.jalrera.app.util.DataCleanManager;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.util.ToastUtils;

import java.io.File;

import zhangphil.iosdialog.widget.AlertDialog;

public class MySetActivity extends BaseActivity {

    //版本号TextView
    private TextView versionTextView;

    /**
     * Back arrow of this layout; tapping it only finishes the screen.
     */
    private ImageView back2;

    private TextView tickTextView;

    //拨打电话LinearLayout
    private LinearLayout telLinearLayout;

    //清理LinearLayout
    private LinearLayout clearLinearLayout;

    /**
     * Rows that open PrivacyPolicyActivity and TermsActivity. Each click starts a new instance,
     * with no flags.
     */
    private LinearLayout privacyLinearLayout,termsLinearLayout;
    //关于TextView
    private TextView aboutTextView;


    /**
     * Logout row. Confirming runs the same finish-then-goLogin sequence as MyInfoActivity.
     */
    private LinearLayout outlogin_linear;

    //本Activity被创建时调用
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_set);

        versionTextView = findViewById(R.id.my_set_version_text_view);
        telLinearLayout = findViewById(R.id.my_set_tel_linear);
        clearLinearLayout = findViewById(R.id.my_set_clear_linear);
        privacyLinearLayout = findViewById(R.id.privacy);
        termsLinearLayout = findViewById(R.id.terms);
        outlogin_linear = findViewById(R.id.outlogin_linear);

        back2 = findViewById(R.id.back2);

        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        clearLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes files under a fixed external-storage path. It then removes only the
                // "version" key from the "cpos" preferences, so the stored "name" and "img" keys
                // stay.
                DataCleanManager.deleteFilesByDirectory(new File("/mnt/sdcard/cpos/"));
                SharedPreferences cposShared = getSharedPreferences("cpos", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = cposShared.edit();
                editor.remove("version");
                // commit() writes synchronously, so the key is gone before the toast appears.
                editor.commit();

                ToastUtils.makeToast("缓存清理完成！");
            }
        });

        privacyLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySetActivity.this, PrivacyPolicyActivity.class);
                startActivity(intent);
            }
        });

        termsLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MySetActivity.this, TermsActivity.class);
                startActivity(intent);
            }
        });

        outlogin_linear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // builder(false) is called before the title and buttons are set. The dialog
                // appears only on the final show().
                new AlertDialog(MySetActivity.this).builder(false)
                        .setTitle("提示")
                        .setMsg("确定退出登陆吗?")
                        .setPositiveButton("确认", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // finish() runs first, and LoginActivity.goLogin then gets this
                                // activity as its argument.
                                finish();
                                LoginActivity.goLogin(MySetActivity.this);
                            }
                        })
                        .setNegativeButton("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        }).show();
            }
        });


        showVersion();
    }

    /**
     * 获得版本号并显示在控件中
     */
    private void showVersion() {
        // 包管理器
        PackageManager packageManager = getPackageManager();
        String packageName = getPackageName();
        PackageInfo packageInfo = null;
        try {
            // Flags 0 asks for the basic package info, which includes versionName.
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the lookup threw, packageInfo stays null and the version view keeps its layout text.
        if (null != packageInfo) {
            String versionName = packageInfo.versionName;

            versionTextView.setText(versionName);
        }
    }
}
