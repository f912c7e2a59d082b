/*
 * Registers a named face for a room. The user enters a name and taps the centre image. After
 * permissions are confirmed, the face SDK is configured from a saved quality level and
 * initialised. On success, a liveness capture screen is started. When it answers with result code
 * 6709, its "imageBase" string, the entered name and the room id from the launch intent are posted
 * to the addface service. A successful post closes the screen, and a failed one leaves it open for
 * another attempt.
 */
package com.jalrera.app.my;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.buidumanager.ExampleApplication;
import com.jalrera.app.buidumanager.FaceLivenessExpActivity;
import com.jalrera.app.buidumanager.QualityConfig;
import com.jalrera.app.buidumanager.QualityConfigManager;
import com.jalrera.app.dialog.StringUtils;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.SharedPreferencesUtil;
import com.jalrera.app.util.ToastUtils;
import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.util.HashMap;
import java.util.Map;

public class addpeople extends BaseActivity {

    private ImageView back2;
    private Button btnadd;
    private TextView title;
    private EditText etname;
    private TextView toptx2;
    private RelativeLayout myHomerl;
    private ImageView viewCenter;
    private TextView text;
    private static final int REQUECT_CODE_CAMERA = 2;
    /**
     * Records the outcome of the most recent SDK initialisation; it is set inside the UI-thread
     * callbacks.
     */
    private boolean mIsInitSuccess = false;
    /**
     * Filled from the liveness result and sent as "faceToken"; it stays null until a capture
     * returns.
     */
    private String imageBase = null;
    private boolean ifgetface;
    private boolean ifture;
    private int roomid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_addface);
        myHomerl = findViewById(R.id.myHomerl);
        back2 = findViewById(R.id.back2);
        toptx2 = findViewById(R.id.toptx2);
        viewCenter = findViewById(R.id.viewCenter);
        text = findViewById(R.id.text);
        etname = findViewById(R.id.etname);
        title = findViewById(R.id.title);
        btnadd = findViewById(R.id.btnadd);
        // Read under the "roomid" key that gothis writes, and sent later as "roomId".
        roomid = CommonUtil.getBundleByInt(getIntent(), "roomid");

        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        viewCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name_str = etname.getText().toString();
                // The name is checked before any permission or SDK work, so an empty field never
                // starts a capture.
                if (StringUtils.isEmpty(name_str)) {
                    ToastUtils.makeToast("请输入与人脸对应的名字");
                    return;
                }
                // Both branches lead to initLicense, so an already-granted permission set and a
                // newly granted one behave the same.
                if (PermissionsUtil.hasPermission(addpeople.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    initLicense();
                } else {
                    PermissionsUtil.requestPermission(addpeople.this, new PermissionListener() {
                        @Override
                        public void permissionGranted(@NonNull String[] permissions) {
                            //用户授予了权限
                            initLicense();
                        }

                        @Override
                        public void permissionDenied(@NonNull String[] permissons) {
                            // Unlike the image screens, a refusal here only shows a toast, and the
                            // user can tap again.
                            ToastUtils.makeToast("权限未授权，可能导致功能无法使用");
                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is checked, not requestCode. Any screen answering with 6709 is treated
        // as a face capture and must carry "imageBase" in its intent. The post starts at once,
        // with no further tap.
        if (resultCode==6709){
            imageBase=data.getStringExtra("imageBase");
            ifgetface=true;
            title.setText("已采集人脸");
            getPost();
        }
    }

    /**
     * Decodes a NO_WRAP Base64 string into bytes and then into a bitmap. BitmapFactory returns
     * null when the bytes are not a readable image.
     */
    private Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64Utils.decode(base64Data, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }



    /**
     * Starts this screen with the room id in a bundle under "roomid", the key onCreate reads back.
     */
    public static void gothis(Context context,int roomid){
        Intent intent = new Intent(context, addpeople.class);
        Bundle bundle = new Bundle();
        bundle.putInt("roomid",roomid);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    /**
     * 设置人脸识别参数，质量参数按保存的质量等级读取
     *
     * @return 质量配置读取失败时返回false
     */
    private boolean setFaceConfig() {
        // The SDK's current config object is changed in place and set back at the end, so settings
        // not touched here keep their existing values.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 未保存质量等级时使用默认等级
        int qualitySave = (Integer) new SharedPreferencesUtil(getApplicationContext())
                .getSharedPreference("quality_save", -1);
        // An unsaved level reads back as -1 and falls back to the app-wide default. For example,
        // nothing saved gives -1 and then ExampleApplication.qualityLevel, while a saved 2 is used
        // as 2.
        int qualityLevel = qualitySave == -1 ? ExampleApplication.qualityLevel : qualitySave;
        QualityConfigManager manager = QualityConfigManager.getInstance();
        manager.readQualityFile(getApplicationContext(), qualityLevel);
        QualityConfig qualityConfig = manager.getConfig();
        // If no quality file could be loaded, the method stops before touching the config.
        // initLicense then returns without any message.
        if (qualityConfig == null) {
            return false;
        }

        // 模糊度
        config.setBlurnessValue(qualityConfig.getBlur());
        // 最小光照
        config.setBrightnessValue(qualityConfig.getMinIllum());
        // 最大光照
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 左眼遮挡
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 右眼遮挡
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 鼻子遮挡
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 嘴巴遮挡
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 左脸颊遮挡
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 右脸颊遮挡
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 下颚遮挡
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 人脸姿态角pitch
        config.setHeadPitchValue(qualityConfig.getPitch());
        // 人脸姿态角yaw
        config.setHeadYawValue(qualityConfig.getYaw());
        // 人脸姿态角roll
        config.setHeadRollValue(qualityConfig.getRoll());
        // 最小检测人脸
        config.setMinFaceSize(200);

        // 人脸检测阈值
        config.setNotFaceValue(0.6f);
        // 人眼睁闭眼阈值
        config.setEyeClosedValue(0.7f);
        // 图片缓存数量
        config.setCacheImageNum(3);

        // Liveness actions, their random order and sound come from app-wide settings, so changes
        // there apply at the next capture.
        config.setLivenessTypeList(ExampleApplication.livenessList);
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        config.setSound(ExampleApplication.isOpenSound);

        //抠图大小比例
        config.setScale(0.5f);

        //抠图大小
        config.setCropHeight(640);
        // The crop is set to 640 high by 480 wide, a 4:3 portrait shape.
        config.setCropWidth(480);

        //抠图按比例截取
        config.setEnlargeRatio(1.5f);
        //抠小图类型
        config.setSecType(0);
        // 15 * 1000 gives 15000 for the detection timeout.
        config.setTimeDetectModule(15 * 1000);
        config.setFaceFarRatio(0.4f);
        config.setFaceClosedRatio(1f);

        // The config is written back before initialize is called, so the capture screen started on
        // success runs with these values.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }


    /**
     * 初始化人脸SDK授权，成功后启动活体检测
     */
    private void initLicense() {
        // A failed config ends the flow here, so the SDK is never initialised with a partial
        // config.
        boolean isConfigOk = setFaceConfig();
        if (!isConfigOk) {
            return;
        }
        // 应用上下文
        // 申请License取得的APPID
        // License文件名
        FaceSDKManager.getInstance().initialize(getApplicationContext(), "your-app-id-face-android",
                "idl-license.face-android", new IInitCallback() {
                    @Override
                    public void initSuccess() {
                        // Both callbacks move onto the UI thread before writing the flag or
                        // starting an activity, whatever thread the SDK calls back on.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TAG", "初始化成功");
                                mIsInitSuccess = true;
                                Intent intent = new Intent(addpeople.this, FaceLivenessExpActivity.class);
                                // The capture screen is started with request code 6709.
                                // onActivityResult matches that same number against the result
                                // code instead.
                                startActivityForResult(intent, 6709);

                            }
                        });

                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure, only a log entry is written, and the user sees no
                                // capture screen.
                                Log.e("TAG", "初始化失败 = " + errCode + " " + errMsg);
                                mIsInitSuccess = false;
                            }
                        });
                    }
                });
    }

    private void getPost() {
        Map<String,Object> map = new HashMap<>();
        // The name is read again at send time, so the submitted remark is the field's text after
        // the capture, not at the moment of the tap.
        map.put("faceToken",imageBase);
        map.put("remark",etname.getText().toString());
        map.put("roomId",roomid);
        RetrofitManager.ioToMainThread(RetrofitManager.getService().addface(map), new BaseSubscriber<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity dataBeanNoBean) {
                // Shows the server's message and closes the screen on success.
                ToastUtils.makeToast( dataBeanNoBean.getMsg());
                finish();
            }

            @Override
            public void onFailure(BaseEntity dataBeanNoBean, int code, String message) {
                // On a reported failure, the server's message is shown and the screen stays open.
                // Tapping again repeats the whole permission, SDK and capture sequence.
                ToastUtils.makeToast( dataBeanNoBean.getMsg());
            }

            @Override
            public void onNetError(Throwable error) {
                // A network error swaps in the base activity's error layout instead of a toast.
                showErrorLayout();
            }

            @Override
            protected String getProgressNotice() {
                return "提交中";
            }

            /**
             * 决定是否显示progress dialog
             */
            @Override
            public boolean isProgressShow() {
                // Returning true shows a progress dialog with the "提交中" notice while the request
                // runs.
                return true;
            }
        });
    }



}
