/*
 * Runs a two-stage submission screen: it first asks the server for the current user's review
 * record, then shows a pending notice, a device grid or the submission form. The form needs a
 * contact name, a phone number and a picked image. Submitting starts UpLoadCOS on a new thread,
 * which uploads the image to Tencent COS with the sign fetched by getcredential. The upload
 * listener passes the returned source_url to getPost, which sends the form to prpauth and then
 * calls getwyauthinfo again, so the layout follows the new server state. The fields sign,
 * imagePath, entity, prpPosion and id are written by network callbacks or UI events and read at
 * submit time, so getcredential and getprp must finish before a submission carries a sign and a
 * prpId.
 */
package com.jalrera.app.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.adapter.QuickAdapter;
import com.jalrera.app.dialog.StringUtils;
import com.jalrera.app.entity.CredentialsEntity;
import com.jalrera.app.entity.prpEntity;
import com.jalrera.app.entity.prpdeviceEntity;
import com.jalrera.app.entity.wyauthinfo;
import com.jalrera.app.home.PrivacyPolicyActivity;
import com.jalrera.app.home.TermsActivity;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.ToastUtils;
import com.jalrera.app.view.AutoScrollTextView;
import com.jalrera.app.view.ProgersssDialog;
import com.tencent.cos.COSClient;
import com.tencent.cos.COSClientConfig;
import com.tencent.cos.common.COSEndPoint;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks for the image picker, the submit button and the back arrow through one switch in
 * onClick; the other callbacks are anonymous classes held in fields or created inside methods.
 */
public class ShanghurenzhengActivity extends BaseActivity implements View.OnClickListener{
    private ImageView imageView;
    private Spinner spinner_wy;
    boolean isSpinnerFirst = true;
    private Button  button;
    /**
     * COS upload signature; it is null until getcredential succeeds, and the upload listener uses
     * null to decide whether to keep the submit button disabled.
     */
    private String sign;
    private ImageView back;
    private TextView toptx;
    private EditText etlianxuren, ettel;
    private String imagePath;
    RecyclerView myDev;
    LinearLayout llshenhezhong;
    RelativeLayout prpdevicerl, addrl;
    LinearLayout nothingll;
    /**
     * prpPosion is the spinner's last selected index and is 0 until a selection event; id is the
     * review record id sent with the submission and stays 0 unless getwyauthinfo saw status "2".
     */
    private int prpPosion,id = 0;
    TextView text,nopass;//界面隐私描述
    QuickAdapter mAdapter;
    /**
     * Labels shown by spinner_wy, appended in the order of entity.getData(), so a spinner position
     * doubles as an index into that list.
     */
    final ArrayList<String> spinnerItems = new ArrayList<String>();
    /**
     * Backing list for the device grid; getDev replaces it with the server list rather than
     * filling it in place.
     */
    List<prpdeviceEntity.Dataentity> dataentity = new ArrayList<>();

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    /**
     * Binds views and click listeners, styles the privacy text, then starts the status request;
     * only getwyauthinfo's callback decides which layout sections end up visible.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shanghurenzhen);

        spinner_wy= findViewById(R.id.spinner_t1);
        imageView = findViewById(R.id.addrenzhen);
        imageView.setOnClickListener(this);
        text = findViewById(R.id.text);
        etlianxuren = findViewById(R.id.etlianxuren);//联系人
        ettel = findViewById(R.id.ettel);//联系电话
        button = findViewById(R.id.my_button);
        button.setOnClickListener(this);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        toptx = findViewById(R.id.toptx);
        addrl = findViewById(R.id.addrl);
        nopass = findViewById(R.id.nopass);
        llshenhezhong = findViewById(R.id.llshenhezhong);
        prpdevicerl = findViewById(R.id.prpdevicerl);
        nothingll = findViewById(R.id.nothingll);
        myDev = findViewById(R.id.my_dev);
        // Two columns, so device items are laid out in pairs per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getApplicationContext(),2);
        myDev.setLayoutManager(gridLayoutManager);
        setText(text);
        getwyauthinfo();
    }

    /**
     * Works from any view attached to the window, since the token comes from that view;
     * getSystemService may return null, hence the guard.
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }


    public static void gothis(Context context) {
        Intent intent = new Intent(context, ShanghurenzhengActivity.class);
        // setFlags replaces any existing flags, so FLAG_ACTIVITY_NEW_TASK is not added and the
        // context passed in should be an Activity; with CLEAR_TOP, an existing instance in the
        // task has the activities above it removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Last prp list loaded by getprp; it is null until then, and getPost checks it before adding
     * prpId.
     */
    prpEntity entity;

    /**
     * Reads entity, so it may only be called after entity is set, as getprp's onSuccess does.
     */
    private void getSpinnerT1() {
        for(prpEntity.Dataentity entity:entity.getData()){
            spinnerItems.add(entity.getPrpName());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(ShanghurenzhengActivity.this, android.R.layout.simple_spinner_item, spinnerItems);
        adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        spinner_wy.setAdapter(adapter);

        spinner_wy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only the index is stored; getPost maps it back to an id at submit time.
                prpPosion = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Selects the first adapter item whose toString equals value. For example, with items "A" and
     * "B" and value "B", the loop stops at i = 1; if nothing matches, the selection is left as it
     * was. The spinner must already have an adapter.
     */
    private void setSpinnerDefaultValue(Spinner spinner, String value) {
        //获取SpinnerAdapter
        SpinnerAdapter apsAdapter = spinner.getAdapter();
        int size = apsAdapter.getCount();
        //遍历并通过setSelection方法选中指定Item
        for (int i = 0; i< size; i++){
            if (TextUtils.equals(value, apsAdapter.getItem(i).toString())){
                spinner.setSelection(i,true);
                break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addrenzhen:
                Intent i = new Intent(this, VehicleImageNoCutActivity.class);
                // 6709 is the same number onActivityResult compares, but there it is matched
                // against resultCode, so the picker must finish with that result code for the
                // image to be taken.
                startActivityForResult(i, 6709);
                break;
            case R.id.my_button:
                // Checks run in order and stop at the first gap: name, then phone, then image.
                if (StringUtils.isEmpty(etlianxuren.getText().toString())) {
                    ToastUtils.makeToast("请输入联系人姓名");
                    return;
                }
                if (StringUtils.isEmpty(ettel.getText().toString())) {
                    ToastUtils.makeToast("请输入电话号码");
                    return;
                }
                if (imagePath == null || imagePath.length() == 0) {
                    ToastUtils.makeToast("请上传营业执照");
                    return;
                }
                // The upload runs off the UI thread, and the server submission happens later, from
                // the upload listener's onSuccess with the uploaded URL; UpLoadCOS reads sign as
                // it is at that moment.
                new Thread(new UpLoadCOS()).start();

                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }

    }

    /**
     * Colors the two keywords inside privacy_tips2, sets them to 10 dp and makes them clickable;
     * the first opens TermsActivity and the second opens PrivacyPolicyActivity.
     */
    @Override
    public void setText(TextView textView) {
        String text = getResources().getString(R.string.privacy_tips2);
        String keyword1 = getResources().getString(R.string.privacy_tips_key1);
        String keyword2 = getResources().getString(R.string.privacy_tips_key2);
        // setSpan needs a valid start, so each keyword must occur in the text, because indexOf
        // returns -1 for a missing one; only the first occurrence of each keyword is styled.
        int index1 = text.indexOf(keyword1);
        int index2 = text.indexOf(keyword2);
        SpannableString spannableString = new SpannableString(text);

        // 设置颜色
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                index1, index1 + keyword1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)),
                index2, index2 + keyword2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // 设置字体大小
        spannableString.setSpan(new AbsoluteSizeSpan(10, true),
                index1, index1 + keyword1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(10, true),
                index2, index2 + keyword2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        //设置点击
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), TermsActivity.class);
                startActivity(intent);
            }
            // Keeps the color from the ForegroundColorSpan but drops the default link underline.
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index1, index1 + keyword1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(getApplicationContext(), PrivacyPolicyActivity.class);
                startActivity(intent);
            }
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, index2, index2 + keyword2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        // A transparent highlight hides the press color, and LinkMovementMethod is what makes the
        // ClickableSpans respond to taps.
        textView.setHighlightColor(Color.TRANSPARENT);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(spannableString);
    }

    /**
     * Shared by every upload request; it touches views only through runOnUiThread and hands a good
     * result to getPost.
     */
    IUploadTaskListener iUploadTaskListener = new IUploadTaskListener() {
        @Override
        public void onSuccess(COSRequest cosRequest, COSResult cosResult) {
            // Dismissal is posted to the UI thread, so it may run after the rest of this method.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progersssDialog != null) progersssDialog.dismiss();
                }
            });
            PutObjectResult result = (PutObjectResult) cosResult;
            // Success needs a non-null result with code 0 and a source_url; any other outcome goes
            // to the else branch below.
            if (result != null && result.code == 0 && result.source_url != null) {
                String url = result.source_url;
                String[] urls = url.split("/");
                if (urls != null && urls.length > 0) {
                    Log.d(AutoScrollTextView.TAG, "onSuccess: " + url);

                    // Called on the listener's thread without runOnUiThread; getPost reads the two
                    // EditTexts and passes the map to RetrofitManager.ioToMainThread.
                    getPost(url);
                }else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // If a sign is present, the button is re-enabled for another try; if
                            // not, the button is disabled and a toast asks the user to retry.
                            if (sign != null) {
                                button.setEnabled(true);
                            } else {
                                button.setEnabled(false);
                                CommonUtil.showToast(getApplication(), "上传失败，请重试！");
                            }
                        }
                    });
                }

            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (sign != null) {
                            button.setEnabled(true);
                        } else {
                            button.setEnabled(false);
                            CommonUtil.showToast(getApplication(), "上传失败，请重试！");
                        }
                    }
                });
            }
        }

        @Override
        public void onFailed(COSRequest cosRequest, COSResult cosResult) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progersssDialog != null) progersssDialog.dismiss();
                }
            });
            // This path only logs the SDK's code and msg; unlike the failure branch of onSuccess,
            // it leaves the button state alone.
            Log.w("TEST","上传出错： ret ="+cosResult.code+"; msg ="+cosResult.msg);
        }

        @Override
        public void onProgress(COSRequest cosRequest, long currentSize, long totalSize) {
            // For example, with 512 of 2048 bytes sent, div is 0.25 and percentage is 25. If totalSize is
            // 0, the float division yields NaN or Infinity instead of throwing, and the int cast
            // turns those into 0 or Integer.MAX_VALUE.
            float div = currentSize/(float)totalSize;
            int percentage = (int)(div * 100.0f);
            Log.w("TEST","进度：  "+percentage+"%");
        }

        @Override
        public void onCancel(COSRequest cosRequest, COSResult cosResult) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode is compared, not requestCode; the picker must return 6709 with an
        // "imagePath" extra in data.
        if (resultCode == 6709) {
            // imagePath is only ever set here, and cleared when the image can't be read; the submit
            // check in onClick depends on it being non-empty.
            imagePath = data.getStringExtra("imagePath");
            File photo = new File(imagePath);
            try {
                // Decodes the picked file into a Bitmap for the preview; a read failure clears
                // imagePath, so submit asks for the image again.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(
                        getApplication().getContentResolver(), Uri.fromFile(photo));
                imageView.setImageBitmap(bitmap);
            } catch (IOException exception) {
                imagePath = null;
                ToastUtils.makeToast("读取图片失败");
            }
        }
    }
    /**
     * 腾讯云签名
     */
    private void getcredential() {
        // Fetches the upload sign with up to 3 retries and no progress dialog; it runs alongside
        // getprp, and sign stays null until onSuccess runs.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getcredential()
                .retry(3), new BaseSubscriber<CredentialsEntity>(this) {
            @Override
            protected String getProgressNotice() {
                return "";
            }

            @Override
            public boolean isProgressShow() {
                return false;
            }

            @Override
            public void onSuccess(CredentialsEntity response) {
                // Overwrites any earlier sign, so later uploads use the newest one.
                sign = response.getData().getSign();
            }

            @Override
            public void onFailure(CredentialsEntity response, int code, String message) {
                ToastUtils.makeToast(message);
            }

            @Override
            public void onNetError(Throwable e) {
                ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
            }
        });
    }
    /**
     * 获取物业列表
     */
    private void getprp() {
        // Loads the prp list with up to 3 retries and no dialog; a null data list leaves entity
        // and the spinner untouched, and onFailure does nothing.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getprpl()
                .retry(3), new BaseSubscriber<prpEntity>(this) {
            @Override
            protected String getProgressNotice() {
                return "";
            }

            @Override
            public boolean isProgressShow() {
                return false;
            }

            @Override
            public void onSuccess(prpEntity response) {
                // Only a non-null list is kept, so getPost's entity != null check also means the
                // data list was non-null when stored.
                if (response.getData() != null){
                    entity = response;
                    getSpinnerT1();
                }
            }

            @Override
            public void onFailure(prpEntity response, int code, String message) {
            }

            @Override
            public void onNetError(Throwable e) {
                ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
            }
        });
    }
    /**
     * 审核状态
     */
    private void getwyauthinfo() {
        // Loads the review record for userid while showing a "加载中" dialog. Only the first record's
        // status string decides the layout: "0" shows llshenhezhong and hides the form and the
        // grid, "2" shows the rejection reason and reloads the form data, "1" shows the device
        // grid, and an empty list prepares a fresh form.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getwyauthinfo(userid)
                .retry(3), new BaseSubscriber<wyauthinfo>(this) {
            @Override
            protected String getProgressNotice() {
                return "加载中";
            }

            @Override
            public boolean isProgressShow() {
                return true;
            }

            @Override
            public void onSuccess(wyauthinfo response) {
                // get(0) is the only record read; a status other than "0", "1" or "2" changes no
                // views.
                if (response.getData().size() != 0){
                    if (response.getData().get(0).getStatus().equals("0")) {
                        nopass.setVisibility(View.GONE);
                        llshenhezhong.setVisibility(View.VISIBLE);
                        prpdevicerl.setVisibility(View.GONE);
                        addrl.setVisibility(View.GONE);
                    } else if (response.getData().get(0).getStatus().equals("2")){
                        prpdevicerl.setVisibility(View.GONE);
                        // Keeping the rejected record's id means the next getPost sends that id
                        // instead of 0.
                        id = response.getData().get(0).getId();
                        nopass.setVisibility(View.VISIBLE);

                        nopass.setText("审核失败原因："+response.getData().get(0).getRemark());
                        // A rejected record reopens the form, so the sign and the spinner data are
                        // fetched again, just as for a first submission.
                        getcredential();
                        getprp();
                    }else if (response.getData().get(0).getStatus().equals("1")){
                        // Approved state: the device list is loaded and the title text is changed.
                        prpdevicerl.setVisibility(View.VISIBLE);
                        getDev();
                        toptx.setText("物业中心");
                    }

                }else {
                    // No record yet: only the device grid is hidden, and the form data is loaded.
                    prpdevicerl.setVisibility(View.GONE);
                    getcredential();
                    getprp();
                }
            }

            @Override
            public void onFailure(wyauthinfo response, int code, String message) {
            }

            @Override
            public void onNetError(Throwable e) {
                ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
            }
        });
    }
    /**
     * 提交
     */
    private void getPost(String wz) {
        // Example payload: businessLicense is the COS url, contactName and contactPhone are the
        // typed text, id is 0 on a first submission or the rejected record's id, and prpId is the
        // id of the entity.getData() item at the selected spinner index.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("businessLicense", wz);
        map.put("contactName", etlianxuren.getText().toString());
        map.put("contactPhone", ettel.getText().toString());
        map.put("id", id);
        // prpId is added only when getprp has loaded the list and the selected index is inside it.
        if (entity != null && prpPosion < entity.getData().size())
            map.put("prpId", entity.getData().get(prpPosion).getId());
        // Allows a single retry, against 3 for the reads, and shows a "提交中" dialog while it runs.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().prpauth(map)
                .retry(1), new BaseSubscriber<BaseEntity>(this) {
            @Override
            protected String getProgressNotice() {
                return "提交中";
            }

            @Override
            public boolean isProgressShow() {
                return true;
            }

            @Override
            public void onSuccess(BaseEntity response) {
                ToastUtils.makeToast(response.getMsg());
                // Re-reading the status switches the screen to the pending or approved layout once
                // the server has recorded the submission.
                getwyauthinfo();
            }

            @Override
            public void onFailure(BaseEntity response, int code, String message) {
                ToastUtils.makeToast(response.getMsg());
            }

            @Override
            public void onNetError(Throwable e) {
                // A network error shows the error layout rather than a toast.
                showErrorLayout();
            }
        });
    }

    /**
     * 获取物业的设备列表
     */
    private void getDev() {
        // Loads the device list for userid with up to 3 retries and no dialog; null or empty data
        // shows nothingll in place of the grid.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getprpdev(userid)
                .retry(3), new BaseSubscriber<prpdeviceEntity>(this) {
            @Override
            protected String getProgressNotice() {
                return "";
            }

            @Override
            public boolean isProgressShow() {
                return false;
            }

            @Override
            public void onSuccess(prpdeviceEntity response) {
                if (response.getData() == null || response.getData().size() == 0){
                    nothingll.setVisibility(View.VISIBLE);
                    myDev.setVisibility(View.GONE);
                } else {
                    dataentity = response.getData();
                    nothingll.setVisibility(View.GONE);
                    myDev.setVisibility(View.VISIBLE);
                    // A new adapter is built on every success, so the grid always shows the latest
                    // list in full.
                    mAdapter = new QuickAdapter<prpdeviceEntity.Dataentity>(dataentity) {
                        @Override
                        public int getLayoutId(int position) {
                            return R.layout.device_item1;
                        }

                        @Override
                        public void convert(VH holder, prpdeviceEntity.Dataentity data, int position) {
                            // The name is the three parts joined with no separator; for example,
                            // "A", "B1" and "U2" give "AB1U2".
                            holder.setText(R.id.dev_name,data.getVillageName()+data.getBuildingName()+data.getUnitName());
                            // Only the string "1" counts as online, and any other non-null value
                            // takes the offline text and colors. Both branches set both colors
                            // because holders are reused across rows.
                            if (data.getOnlineState().equals("1")){
                                holder.setText(R.id.dev_state,"在线");
                                ((TextView) holder.getView(R.id.dev_state))
                                        .setTextColor(getApplication().getResources().getColor(R.color.green));
                                ((TextView) holder.getView(R.id.dev_name))
                                        .setTextColor(getApplication().getResources().getColor(R.color.black));
                            }else {
                                holder.setText(R.id.dev_state,"设备离线");
                                ((TextView) holder.getView(R.id.dev_state))
                                        .setTextColor(getApplication().getResources().getColor(R.color.offline));
                                ((TextView) holder.getView(R.id.dev_name))
                                        .setTextColor(getApplication().getResources().getColor(R.color.color666));
                            }

                        }
                    };
                    myDev.setAdapter(mAdapter);
                }
            }

            @Override
            public void onFailure(prpdeviceEntity response, int code, String message) {
            }

            @Override
            public void onNetError(Throwable e) {
                ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
            }
        });

    }
    /**
     * Runs on the thread started from onClick; it reads imagePath and sign at that moment, builds
     * a new COSClient each time, and receives the result through iUploadTaskListener.
     */
    class UpLoadCOS implements Runnable{
        @Override
        public void run() {
            // The dialog is created on the UI thread, and the listener dismisses it through
            // progersssDialog once the upload ends.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progersssDialog = new ProgersssDialog(ShanghurenzhengActivity.this, "上传中!");
                }
            });
            Context context = getApplicationContext();
            COSClientConfig config = new COSClientConfig();
            config.setEndPoint(COSEndPoint.COS_GZ);
            // 创建 COSClient 实例
            COSClient cosClient = new COSClient(context, "YOUR_COS_APP_ID", config, null);
            // One object name per user, "<userid>_Info.jpg", so a later upload by the same user
            // targets the same COS path.
            String cosPath = userid+"_Info.jpg";
            String srcPath = imagePath;
            //设置 Bucket
            String bucket = "aidd";
            //创建请求对象
            PutObjectRequest putObjectRequest = new PutObjectRequest();
            putObjectRequest.setBucket(bucket);
            putObjectRequest.setCosPath(cosPath);
            putObjectRequest.setSrcPath(srcPath);
            putObjectRequest.setInsertOnly("0");
            //设置签名,sign 由业务服务器生成
            putObjectRequest.setSign(sign);
            // Completion, failure and progress are reported to the shared iUploadTaskListener.
            putObjectRequest.setListener(iUploadTaskListener);
            cosClient.putObject(putObjectRequest);
        }

    }
}
