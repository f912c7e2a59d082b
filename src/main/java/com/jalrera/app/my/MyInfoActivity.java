/*
 * Shows the signed-in user's nickname, phone and avatar, and lets the user change the avatar, open
 * the nickname and password editors, or log out. On create it wires the click listeners and asks
 * the server for an upload signature, which it keeps in sign. Tapping the avatar starts
 * VehicleImageActivity. When a result with code 6709 and an imagePath comes back, an UpLoadCOS
 * thread sends the file to COS with that signature. On success iUploadTaskListener passes the
 * returned URL to getPost, which saves it as the avatar and closes the screen. The shown values
 * come from fields inherited from BaseActivity and are redrawn on each resume.
 */
package com.jalrera.app.my;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.community.ImageOptions;
import com.jalrera.app.entity.CredentialsEntity;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.util.ToastUtils;
import com.jalrera.app.view.ProgersssDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.util.HashMap;
import java.util.Map;

import zhangphil.iosdialog.widget.AlertDialog;

/**
 * 我的个人资料展示
 */
public class MyInfoActivity extends BaseActivity {

    //退出登陆按钮
    private Button loginOutButton;

    //昵称按钮
    private TextView nickNameTextView;

    /**
     * Avatar view. Tapping it starts the pick-and-upload flow, and onResume loads img into it.
     */
    private ImageView headImageView;

    //手机号码
    private TextView telphoneTextView;


    //编辑个人资料LinearLayout
    private LinearLayout nickNameLinear;


    //编辑登陆密码LinearLayout
    private LinearLayout pwdLinear;


    /**
     * Upload signature filled in by getcredential. It stays null until that request succeeds, and
     * UpLoadCOS does not upload while it is null.
     */
    private String sign;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_info);
        StatusBarUtil.setStatusBarMode(this, true, R.color.white);

        loginOutButton = findViewById(R.id.my_login_out_btn);
        nickNameTextView = findViewById(R.id.my_info_nick_name_text_view);
        telphoneTextView = findViewById(R.id.my_info_telphone_text_view);
        nickNameLinear = findViewById(R.id.my_info_nick_name_linear);
        headImageView = findViewById(R.id.my_info_head_image_view);

        nickNameLinear.setOnClickListener(new MyInfoUpdateOnClick());
        headImageView.setOnClickListener(new HeadOnClick());


        loginOutButton.setOnClickListener(new LoginOutOnClick());

        //修改登陆密码按钮
        pwdLinear = findViewById(R.id.my_info_pwd_update_linear);
        pwdLinear.setOnClickListener(new PwdUpdateOnClick());

        //返回按钮 退出本Activity
        backImageView = findViewById(R.id.back);
        backImageView.setOnClickListener(new BackOnClick());

        // Fetched once, at creation, so the signature is usually ready by the time an image is
        // picked. Nothing else in this class fetches it again.
        getcredential();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume. A value that CommonUtil.isEmpty reports as empty is skipped, so
        // the view keeps whatever it already shows.
        if (!CommonUtil.isEmpty(name)) {
            nickNameTextView.setText(name);
        }
        if (!CommonUtil.isEmpty(phone)) {
            telphoneTextView.setText(phone);
        }
        if (!CommonUtil.isEmpty(img)){
            ImageLoader.getInstance().displayImage(img, headImageView, ImageOptions.getHeadOptions());
        }
    }

    private void getcredential(){
        // retry(3) resubscribes up to three more times after an error, so an error reaches this
        // subscriber only after four failed attempts in all. No progress dialog is shown for this
        // background fetch.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getcredential().retry(3), new BaseSubscriber<CredentialsEntity>(this) {
            @Override
            public void onSuccess(CredentialsEntity data) {
                // Only the sign is kept; the rest of the credentials entity is dropped.
                sign = data.getData().getSign();
            }

            // A server-side failure leaves sign null, and a later upload attempt then only closes
            // its dialog.
            @Override
            public void onFailure(CredentialsEntity data, int code, String message) {

            }

            @Override
            protected String getProgressNotice() {
                return "";
            }

            @Override
            public boolean isProgressShow() {
                return false;
            }

            @Override
            public void onNetError(Throwable e) {
                ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
            }
        });
    }



    @Override
    protected void onStart() {
        super.onStart();

    }

    /**
     * Sends the uploaded image URL to the server as the user's new avatar. retry(1) allows one
     * resubscription after an error. A failure toasts the server message and keeps the screen
     * open. A network error switches to the inherited error layout.
     */
    private void getPost(final String avatar){

        Map<String, Object> map = new HashMap<>();
        map.put("userId", userid);
        map.put("avatar", avatar);

        RetrofitManager.ioToMainThread(RetrofitManager.getService().updauserinfo(map).retry(1), new BaseSubscriber<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity data) {

                // img is updated before it is written, so the in-memory value and the stored "img"
                // key match.
                img = avatar;

                SharedPreferences cposShared = getSharedPreferences("cpos", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = cposShared.edit();
                editor.putString("img", img);
                // commit() writes the preferences synchronously, before finish() closes the
                // screen.
                editor.commit();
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the result code 6709, the same number HeadOnClick uses as its request code. The
        // returned intent must carry the file path as the "imagePath" extra. A missing path starts
        // no upload.
        if (resultCode == 6709) {
            String pathAdress = data.getStringExtra("imagePath");
            if (pathAdress != null) {
                // 启动多线程开始上传
                new Thread(new UpLoadCOS(pathAdress)).start();
            }

        }
    }

    /**
     * Uploads one picked image file on its own thread. Every UI change it makes goes through
     * runOnUiThread.
     */
    class UpLoadCOS implements Runnable {

        private String imagePath;

        public UpLoadCOS(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        public void run() {
            // 显示上传进度对话框
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    progersssDialog = new ProgersssDialog(MyInfoActivity.this, "上传中!");
                }
            });

            // Without a signature no request is built, and the else branch only closes the
            // progress dialog.
            if (sign != null){
                Context context = getApplicationContext();

                COSClientConfig config = new COSClientConfig();
                config.setEndPoint(COSEndPoint.COS_GZ);
                COSClient cosClient = new COSClient(context, "YOUR_COS_APP_ID", config, null);
                // The object key is the phone, a fixed marker and the current time in
                // milliseconds, so each upload gets a new key: phone "123" at time 5000 gives
                // "123_header_5000".
                String cosPath = phone + "_header_" + System.currentTimeMillis();
                String srcPath = imagePath;

                PutObjectRequest putObjectRequest = new PutObjectRequest();
                putObjectRequest.setBucket("aidd");
                putObjectRequest.setCosPath(cosPath);
                putObjectRequest.setSrcPath(srcPath);
                putObjectRequest.setInsertOnly("0");// 0: 覆盖上传/ 1: 不覆盖上传
                putObjectRequest.setSign(sign);

                // Results come back through the shared iUploadTaskListener, which closes the
                // dialog and forwards a good URL to getPost.
                putObjectRequest.setListener(iUploadTaskListener);
                cosClient.putObject(putObjectRequest);
            }else{
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (progersssDialog != null) {
                            progersssDialog.dismiss();
                        }
                    }
                });
            }
        }
    }

    /**
     * Shared listener for every upload started from this screen. UI work is posted with
     * runOnUiThread, so it runs on the main thread whichever thread the COS client calls back on.
     */
    IUploadTaskListener iUploadTaskListener = new IUploadTaskListener() {
        // The upload's progress dialog closes when the upload ends, either way.
        private final Runnable dismissProgress = new Runnable() {
            @Override
            public void run() {
                if (progersssDialog != null) {
                    progersssDialog.dismiss();
                }
            }
        };

        @Override
        public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
            runOnUiThread(dismissProgress);
            PutObjectResult putObjectResult = (PutObjectResult) cosResult;
            // Only code 0 with a non-null source_url counts as a stored avatar. Any other success
            // just closes the dialog and changes nothing.
            if (putObjectResult != null && putObjectResult.code == 0 && putObjectResult.source_url != null) {

                // Splitting on "/" keeps at least one piece for any URL with a non-slash
                // character; "a/b" gives two. Only a string made entirely of slashes, such as
                // "//", gives an empty array and is not posted.
                String[] urlParts = putObjectResult.source_url.split("/");

                if (urlParts != null && urlParts.length > 0) {
                    getPost(putObjectResult.source_url);
                }
            }
        }

        @Override
        public void onFailed(COSRequest cosRequest, COSResult cosResult) {
            runOnUiThread(dismissProgress);
            Log.w("TEST", "上传出错： ret =" + cosResult.code + "; msg =" + cosResult.msg);
            CommonUtil.showToast(getApplication(), cosResult.msg);

        }


        // A cancelled upload does nothing here, so the progress dialog is left as it is.
        @Override
        public void onCancel(COSRequest cosRequest, COSResult cosResult) {

        }

        @Override
        public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
            // Float division: 512 of 2048 bytes gives 0.25, logged as 25%. A totalSize of zero
            // does not throw, because float division gives NaN or infinity instead.
            float progress = (float) currentSize / (float) totalSize;
            Log.w("TEST", "进度：  " + (int) (progress * 100) + "%");
        }
    };

    /**
     * 退出登陆按钮监听
     */
    private class LoginOutOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Logout happens only through the positive button; the negative button just lets the
            // dialog close.
            new zhangphil.iosdialog.widget.AlertDialog(MyInfoActivity.this).builder(false)
                    .setTitle("提示")
                    .setMsg("确定退出登陆吗?")
                    .setPositiveButton("确认", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // finish() runs first, and LoginActivity.goLogin then gets this
                            // activity as its argument.
                            finish();
                            LoginActivity.goLogin(MyInfoActivity.this);
                        }
                    })
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
        }
    }


    private class HeadOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(MyInfoActivity.this, VehicleImageActivity.class);
            // 6709 is the number onActivityResult later checks as the result code.
            startActivityForResult(intent, 6709);
        }
    }

    /**
     * 个人资料编辑按钮监听
     */
    private class MyInfoUpdateOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // FLAG_ACTIVITY_CLEAR_TOP brings an existing MyInfoUpdateActivity in the task to the
            // front, closing any activities above it, rather than stacking a new copy.
            Intent intent = new Intent(MyInfoActivity.this, MyInfoUpdateActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * 登陆密码修改按钮监听
     */
    private class PwdUpdateOnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(MyInfoActivity.this, MyInfoPwdActivity.class).setFlags(
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Started with request code 0. onActivityResult reacts only to result code 6709, so
            // nothing here handles this screen's return.
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 返回按钮 退出本Activity
     */
    private class BackOnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            finish();
        }
    }
}
