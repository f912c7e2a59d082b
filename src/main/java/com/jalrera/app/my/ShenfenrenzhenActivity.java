/*
 * Lets the signed-in user see their existing yz auth records and file a new one with contact
 * details, a chosen room and photos of both sides of an ID card. getwyauthinfo decides the
 * starting panel: a list of records, or the add form when there are none. On the form, three
 * spinners cascade: a pick in the Xiaoqu spinner loads the Louyu list, and a pick there loads the
 * Fanghao list. Each photo goes through the picker, is previewed, and is then uploaded to COS on
 * its own thread using the sign from getcredential. The upload listeners store the returned URLs,
 * and getPost sends those URLs with the form fields once onClick has checked that every part is
 * present.
 */
package com.jalrera.app.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.adapter.QuickAdapter;
import com.jalrera.app.dialog.StringUtils;
import com.jalrera.app.entity.CredentialsEntity;
import com.jalrera.app.entity.FanghaoEntity;
import com.jalrera.app.entity.LouyuEntity;
import com.jalrera.app.entity.XiaoquEntity;
import com.jalrera.app.entity.yzauthinfo;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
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
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own click listener, so every tappable view registered in onCreate is routed
 * through the one onClick switch by view id.
 */
public class ShenfenrenzhenActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Shared by both upload runnables, which build a new COS client and put request from these on
     * every upload.
     */
    private static final String APP_ID = "YOUR_COS_APP_ID";
    private static final String BUCKET = "aidd";

    private ImageView back;
    private ImageView back2;
    private TextView toptx;

    private TextView text;
    private Button myButton;
    private Spinner spinnerT1;
    private Spinner spinnerT2;
    private Spinner spinnerT3;
    private ImageView icshenfen;
    private ImageView icshenfenback;

    /**
     * Backing lists for the three spinner adapters. Each loader clears its list before the
     * matching getSpinnerT method refills it, so a reload replaces the entries instead of
     * appending to them.
     */
    final ArrayList<String> spinnerItems1 = new ArrayList<>();
    final ArrayList<String> spinnerItems2 = new ArrayList<>();
    final ArrayList<String> spinnerItems3 = new ArrayList<>();
    private LinearLayout telll,wuyell,llshenhezhong;
    private View line2;
    private EditText ettel,etlianxuren;
    private RelativeLayout addhome,myHomerl;
    private Button btnadd;
    /**
     * Last positions reported by the spinners. Only FanghaoPosion is read outside its own
     * listener, by getPost, and none of them is reset when a list reloads.
     */
    private int XiaoquPosion;
    private int LouyuPosion;
    private int FanghaoPosion;
    private RecyclerView myHome;
    QuickAdapter mAdapter;
    private XiaoquEntity xiaoquEntity;
    private LouyuEntity louyuEntity;
    private FanghaoEntity fanghaoEntity;
    /**
     * Replaced on each successful record load; the item click listener indexes into it with the
     * adapter position, so it must stay the same list the adapter shows.
     */
    List<yzauthinfo.Dataentity> dataentity = new ArrayList<>();
    /**
     * imagePath1 and source_url1 belong to the front photo, imagePath2 and source_url2 to the back
     * photo. The paths are set when a picture returns, and the URLs only when its upload succeeds.
     */
    private String imagePath1;
    private String source_url1;
    private String source_url2;
    private String imagePath2;
    /**
     * Filled only by getcredential. An upload reads it at the moment its runnable builds the
     * request, so an upload started before the credential returns carries the earlier value.
     */
    private String sign;
    private TextView nopass;
    /**
     * 1 selects the front image and 2 the back; onClick sets it before launching the picker, and
     * onActivityResult reads it to know which side came back.
     */
    private int type;
    /**
     * Stays 0 until a record with status "2" is tapped; getPost always sends it, so a new
     * submission carries 0 and a resubmission carries the failed record's id.
     */
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shenfenrenzhen);
        back = findViewById(R.id.back);

        back2 = findViewById(R.id.back2);
        toptx = findViewById(R.id.toptx);
        nopass = findViewById(R.id.nopass);
        telll = findViewById(R.id.telll);
        ettel = findViewById(R.id.ettel);
        line2 = findViewById(R.id.line2);
        wuyell = findViewById(R.id.wuyell);
        spinnerT1 = findViewById(R.id.spinner_t1);
        text = findViewById(R.id.text);
        myButton = findViewById(R.id.my_button);
        llshenhezhong =findViewById(R.id.llshenhezhong);
        spinnerT2 = findViewById(R.id.spinner_t2);
        spinnerT3 = findViewById(R.id.spinner_t3);
        etlianxuren = findViewById(R.id.etlianxuren);
        icshenfen = findViewById(R.id.icshenfen);

        icshenfenback = findViewById(R.id.icshenfenback);

        addhome = findViewById(R.id.addhome);
        myHome = findViewById(R.id.my_home);
        // A RecyclerView lays out no rows without a layout manager, so this is set here, before
        // any adapter is attached.
        myHome.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        btnadd = findViewById(R.id.btnadd);
        myHomerl = findViewById(R.id.myHomerl);
        btnadd.setOnClickListener(this);
        icshenfen.setOnClickListener(this);
        icshenfenback.setOnClickListener(this);
        back.setOnClickListener(this);
        back2.setOnClickListener(this);
        myButton.setOnClickListener(this);
        // Both requests are in flight at once. The record load picks the visible panel, while the
        // Xiaoqu list loads either way, so the form's spinners are ready if it is shown.
        getwyauthinfo();
        getxiaoqu();
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, if this activity is already in the task's back stack, the
     * activities above it are removed instead of stacking a second copy.
     */
    public static void gothis(Context context){
        Intent intent = new Intent(context, ShenfenrenzhenActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Turns each Xiaoqu entry's name into a spinner label, in the same order as xiaoquEntity's
     * data, so a spinner position is also an index into that data. Android usually reports the
     * initial selection once the adapter is set, so the first entry's Louyu list loads without any
     * tap.
     */
    private void getSpinnerT1() {
        for (XiaoquEntity.Dataentity dataentity : xiaoquEntity.getData()) {
            spinnerItems1.add(dataentity.getName());
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems1);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
        spinnerT1.setAdapter(spinnerAdapter);
        spinnerT1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long rowId) {
                XiaoquPosion = position;
                // Guards the lookup against a position past the end of the data; for example, with
                // 3 entries, position 2 sends the third entry's id, turned into a string by the +
                // "" concatenation.
                if (xiaoquEntity.getData() != null && xiaoquEntity.getData().size() > XiaoquPosion) {
                    getlouyu(xiaoquEntity.getData().get(XiaoquPosion).getId() + "");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
    /**
     * Same cascade one level down: a Louyu pick triggers getfanghao, which in turn rebuilds the
     * third spinner.
     */
    private void getSpinnerT2() {
        for (LouyuEntity.Dataentity dataentity : louyuEntity.getData()) {
            // Labels join the building and unit names with no separator, so building "A" and unit
            // "2" show as "A2".
            spinnerItems2.add(dataentity.getBuildingName() + dataentity.getUnitName());
        }
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems2);
        spinnerAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
        spinnerT2.setAdapter(spinnerAdapter);
        spinnerT2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,long rowId) {
                LouyuPosion = position;
                if (louyuEntity.getData() != null && louyuEntity.getData().size() > LouyuPosion) {
                    getfanghao(louyuEntity.getData().get(LouyuPosion).getId() + "");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }
  /**
   * Last level of the cascade: a selection only records its index, which getPost later maps back
   * to a Fanghao id.
   */
  private void getSpinnerT3() {
      for (FanghaoEntity.Dataentity dataentity : fanghaoEntity.getData()) {
          spinnerItems3.add(dataentity.getName());
      }
      ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, spinnerItems3);
      spinnerAdapter.setDropDownViewResource(R.layout.dropdown_stytle);
      spinnerT3.setAdapter(spinnerAdapter);
      spinnerT3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
          public void onItemSelected(AdapterView<?> parent, View view, int position,long rowId) {
              FanghaoPosion = position;

          }

          @Override
          public void onNothingSelected(AdapterView<?> parent) {
          }
      });
  }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void getwyauthinfo(){

        // Fetches the current user's records by BaseActivity.userid. retry(3) resubscribes on
        // error up to three more times before onNetError runs; onFailure does nothing, so a failed
        // response leaves both panels as the layout set them.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getyzauthinfo(BaseActivity.userid).retry(3), new BaseSubscriber<yzauthinfo>(this) {
            @Override
            public void onSuccess(yzauthinfo bean) {
                // A non-empty list shows the record panel; an empty one shows the add form and
                // fetches the upload sign, which is needed only when a new submission is possible.
                if (bean.getData().size() != 0) {
                    addhome.setVisibility(View.GONE);
                    myHomerl.setVisibility(View.VISIBLE);
                      dataentity = bean.getData();
                    mAdapter = new QuickAdapter<yzauthinfo.Dataentity>(dataentity) {
                        @Override
                        public int getLayoutId(int position) {
                            return R.layout.home_item;
                        }

                        @Override
                        public void convert(VH holder, yzauthinfo.Dataentity model, int position) {
                            // The row title joins village, building, unit and room names with no
                            // separator.
                            holder.setText(R.id.homename, model.getVillageName() + model.getBuildingName() + model.getUnitName() + model.getRoomName());

                            // Status "0" shows blue with grey text, "1" shows green with black
                            // text, and "2" shows red with grey text; any other status sets no
                            // label or colour here.
                            if (model.getStatus().equals("0")) {
                                holder.setText(R.id.auth_state, "审核中");
                                ((TextView) holder.getView(R.id.auth_state)).setTextColor(getApplication().getResources().getColor(R.color.blue));
                                ((TextView) holder.getView(R.id.homename)).setTextColor(getApplication().getResources().getColor(R.color.color999));

                            }else if (model.getStatus().equals("1")) {
                                holder.setText(R.id.auth_state, "已认证");
                                ((TextView) holder.getView(R.id.auth_state)).setTextColor(getApplication().getResources().getColor(R.color.green));
                                ((TextView) holder.getView(R.id.homename)).setTextColor(getApplication().getResources().getColor(R.color.black));
                            }else if (model.getStatus().equals("2")) {
                                holder.setText(R.id.auth_state, "审核失败");
                                ((TextView) holder.getView(R.id.auth_state)).setTextColor(getApplication().getResources().getColor(R.color.red));
                                ((TextView) holder.getView(R.id.homename)).setTextColor(getApplication().getResources().getColor(R.color.color999));

                            }
                        }
                    };
                    myHome.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, int position) {
                            // Status "0" rows ignore taps, "1" opens the room screen with the
                            // record's room id, and "2" turns the form into a resubmission of that
                            // record.
                            if (dataentity.get(position).getStatus().equals("0")) {
                                return;
                            }else if (dataentity.get(position).getStatus().equals("1")) {
                                MyhomerActivity.gothis(ShenfenrenzhenActivity.this,dataentity.get(position).getRoomId());
                            }else if (dataentity.get(position).getStatus().equals("2")) {

                               // Saved so that getPost sends this record's id, making the new
                               // submission refer to the failed one.
                               id = dataentity.get(position).getId();
                                nopass.setVisibility(View.VISIBLE);
                                nopass.setText("审核失败原因："+dataentity.get(position).getRemark());
                                showadd();
                            }
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });
                } else {
                    addhome.setVisibility(View.VISIBLE);
                    myHomerl.setVisibility(View.GONE);
                    // The sign is requested here and in showadd only, so it is fetched only when
                    // the add form can be shown.
                    getcredential();
                }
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

            @Override
            public void onFailure(yzauthinfo entity, int code, String msg) {

            }
        });
    }

    /**
     * Loads the Xiaoqu list that seeds the first spinner; it is called from onCreate and again
     * from showadd, and each success rebuilds that spinner from scratch.
     */
    private void getxiaoqu() {

        RetrofitManager.ioToMainThread(RetrofitManager.getService().getxiaoqu().retry(3), new BaseSubscriber<XiaoquEntity>(this) {
            @Override
            public void onSuccess(XiaoquEntity bean) {
                // When the response has no data, the previous entity and spinner contents stay as
                // they were.
                if (bean.getData() != null) {
                    xiaoquEntity = bean;
                    spinnerItems1.clear();
                    getSpinnerT1();
                }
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

            @Override
            public void onFailure(XiaoquEntity entity, int code, String msg) {

            }
        });

    }
    /**
     * Loads the Louyu entries under the given Xiaoqu id and rebuilds the second spinner, which in
     * turn starts the Fanghao load for its selection.
     */
    private void getlouyu(String xiaoquid){

        RetrofitManager.ioToMainThread(RetrofitManager.getService().getLouyu(xiaoquid).retry(3), new BaseSubscriber<LouyuEntity>(this) {
            @Override
            public void onSuccess(LouyuEntity bean) {
                if (bean.getData() != null) {
                      louyuEntity = bean;
                      spinnerItems2.clear();
                      getSpinnerT2();
                }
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

            @Override
            public void onFailure(LouyuEntity entity, int code, String msg) {

            }
        });
    }
    /**
     * Loads the Fanghao entries for the given Louyu id; on success fanghaoEntity is replaced, and
     * getPost reads it for the room id.
     */
    private void getfanghao(String louyuid){

        RetrofitManager.ioToMainThread(RetrofitManager.getService().getfanghao(louyuid).retry(3), new BaseSubscriber<FanghaoEntity>(this) {
            @Override
            public void onSuccess(FanghaoEntity bean) {
                if (bean.getData() != null) {
                    fanghaoEntity = bean;
                    spinnerItems3.clear();
                    getSpinnerT3();
                }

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

            @Override
            public void onFailure(FanghaoEntity entity, int code, String msg) {

            }
        });
    }

    /**
     * Both photo pickers use request code 6709 and return result code 6709, so the field type (1 =
     * front, anything else = back) decides which image and path are updated. A non-6709 result,
     * such as backing out of the picker, leaves everything unchanged. A failed bitmap read skips
     * the preview and the upload, and says so.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 6709：选图页面返回的结果码
        if (resultCode == 6709) {
            if (type ==1){
                 // Stored in the field before the upload starts, because UpLoadCOS1 reads
                 // imagePath1 from the field when its thread runs, not from a parameter.
                 imagePath1 = data.getStringExtra("imagePath");
                File picture = new File(imagePath1);
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(), Uri.fromFile(picture));
                    icshenfen.setImageBitmap(bitmap);
                    // The upload starts only after the bitmap has been read and shown, so an
                    // unreadable file is never sent.
                    new Thread(new UpLoadCOS1()).start();
                } catch (IOException e) {
                    ToastUtils.makeToast("读取图片失败");
                }
            }else {
                imagePath2 = data.getStringExtra("imagePath");
                File picture = new File(imagePath2);
                Bitmap bitmap = null;
                try {
                    bitmap = MediaStore.Images.Media.getBitmap(getApplication().getContentResolver(), Uri.fromFile(picture));
                    icshenfenback.setImageBitmap(bitmap);
                    new Thread(new UpLoadCOS2()).start();
                } catch (IOException e) {
                    ToastUtils.makeToast("读取图片失败");
                }
            }
        }
    }
    @Override
    public void onClick(View v) {
        // Dispatches on view id; both back buttons close the screen, and each photo view launches
        // the same picker with request code 6709.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;

            case R.id.back2:
                finish();
                break;
            case R.id.btnadd:
                showadd();
                break;
            case R.id.icshenfen:
                // Set before launching, because onActivityResult gets the same codes for both
                // photos and uses only this field to tell them apart.
                type =1;
                startActivityForResult(new Intent(this, VehicleImageNoCutActivity.class), 6709);
                break;
            case R.id.icshenfenback:
                type =2;
                startActivityForResult(new Intent(this, VehicleImageNoCutActivity.class), 6709);
                break;
            case R.id.my_button:
                // Checks run in order: name, phone, front URL, back URL. The first one that fails
                // shows its message and stops, so getPost runs only when all four pass.
                if (StringUtils.isEmpty(etlianxuren.getText().toString())) {
                    ToastUtils.makeToast("请输入联系人姓名");
                    return;
                }
                if (StringUtils.isEmpty(ettel.getText().toString())) {
                    ToastUtils.makeToast("请输入电话号码");
                    return;
                }
                // A photo counts once its upload has returned a URL, not when it is picked.
                if (source_url1 == null) {
                    ToastUtils.makeToast("请上传身份正面证照片");
                    return;
                }
                if (source_url2 == null) {
                    ToastUtils.makeToast("请上传身份背面证照片");
                    return;
                }
                getPost();
                break;
            default:
                break;
        }
    }
    /**
     * Switches to the add form and reloads both the Xiaoqu list and the upload sign, so the form
     * starts from fresh spinner data whether it is opened from btnadd or from a failed record.
     */
    private void showadd() {
        getxiaoqu();
        getcredential();
        myHomerl.setVisibility(View.GONE);
        addhome.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the signature that both uploads attach to their put requests; it is stored on
     * success, and a failure shows the server message.
     */
    private void getcredential() {

        RetrofitManager.ioToMainThread(RetrofitManager.getService().getcredential().retry(3), new BaseSubscriber<CredentialsEntity>(this) {
            @Override
            public void onSuccess(CredentialsEntity bean) {
                sign = bean.getData().getSign();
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

            @Override
            public void onFailure(CredentialsEntity entity, int code, String msg) {
                ToastUtils.makeToast(msg);
            }
        });
    }
    /**
     * source_url1 and source_url2 are set only by the upload listeners; the click check lets the
     * submission through only once both are set.
     */
    private void getPost() {
        // Builds the request body from the uploaded URLs, both text fields, the record id and the
        // user id; roomId is added only when a Fanghao selection can be resolved.
        Map<String,Object> map = new HashMap<>();
        map.put("positiveUrl",source_url1);
        map.put("backUrl",source_url2);
        map.put("contactPhone",ettel.getText().toString());
        map.put("fullName",etlianxuren.getText().toString());
        map.put("id", id);
        map.put("userId",BaseActivity.userid);
        // A missing entity or a stale index drops the key instead of failing; for example,
        // FanghaoPosion 5 with a 3-entry list sends no roomId.
        if(fanghaoEntity != null && FanghaoPosion < fanghaoEntity.getData().size()){
            map.put("roomId",fanghaoEntity.getData().get(FanghaoPosion).getId());
        }

        // retry(1) allows one extra attempt on error, and this is the only request here that shows
        // a progress dialog, labelled with getProgressNotice.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().yzauth(map).retry(1), new BaseSubscriber<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity bean) {
                ToastUtils.makeToast("您的身份认证已提交成功，请等待审核");
                // Closing the screen on success means the record list is reloaded only when the
                // activity is opened again.
                finish();
            }

            @Override
            public void onFailure(BaseEntity entity, int code, String msg) {
                ToastUtils.makeToast(entity.getMsg());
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

    /**
     * Receives the front photo's upload result; only a successful result with code 0 and a
     * non-null source_url changes source_url1.
     */
    IUploadTaskListener iUploadTaskListener1 = new IUploadTaskListener() {
        @Override
        public void onSuccess( final COSRequest request,  final  COSResult result) {
            // The COS callbacks may arrive off the UI thread, so the dialog is dismissed through
            // runOnUiThread, and only if the field has been set by then.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progersssDialog != null)
                        progersssDialog.dismiss();
                }
            });
            PutObjectResult putResult = (PutObjectResult) result;
            if (putResult != null && putResult.code == 0) {
                if(putResult.source_url!=null){
                    // The split result is only checked for being non-empty, and split returns
                    // an empty array only for a URL made of slashes alone, so any other non-null
                    // URL is stored.
                    String[] urlParts = putResult.source_url.split("/");
                    if (urlParts != null && urlParts.length>0){
                        Log.d(AutoScrollTextView.TAG, "onSuccess: "+putResult.source_url);
                        source_url1 = putResult.source_url;
                    }
                }
            }

        }

        @Override
        public void onFailed( final COSRequest request,  final COSResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progersssDialog != null)
                        progersssDialog.dismiss();
                }
            });
            Log.w("TEST", "上传出错： ret =" + result.code + "; msg =" + result.msg);
        }

        @Override
        public void onProgress(COSRequest request, long currentSize, long totalSize) {
            // Percent is the float ratio times 100, cut to an int: 512 of 2048 bytes logs 25%. A
            // zero totalSize gives NaN or Infinity in float, which the cast turns into 0 or
            // Integer.MAX_VALUE.
            Log.w("TEST", "进度：  " + (int) ((float) currentSize / totalSize * 100) + "%");

        }

        @Override
        public void onCancel(COSRequest request, COSResult result) {

        }
    };


    /**
     * Runs on its own thread, started by onActivityResult after the front preview loads. It builds
     * a new COS client and put request for imagePath1, and the result arrives through
     * iUploadTaskListener1.
     */
    class UpLoadCOS1 implements Runnable {
        @Override
        public void run() {
            //此代码在UI线程中执行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Posted to the UI thread and not waited for, so the upload may start before
                    // the dialog exists, which is why the listeners check it for null.
                    progersssDialog = new ProgersssDialog(ShenfenrenzhenActivity.this, "上传中!");
                }
            });
            Context mContext = getApplicationContext();
            String appId = APP_ID;                  // 替换为对应的AppId
            COSClientConfig cosClientConfig = new COSClientConfig();
            cosClientConfig.setEndPoint(COSEndPoint.COS_GZ);    // 一定要与创建bucket时选择的园区信息一致

            COSClient cosClient = new COSClient(mContext, appId, cosClientConfig, null);   // 这里不需要设置CredentialProvider

            String bucket = BUCKET;
            // Object names use the current time in milliseconds plus a side suffix, so uploads
            // made in different milliseconds get different names in the bucket.
            String cosPath = new Date().getTime() + "_positive.jpg";
            String srcPath = imagePath1;
            PutObjectRequest putObjectRequest = new PutObjectRequest();
            putObjectRequest.setBucket(bucket);
            putObjectRequest.setCosPath(cosPath);
            putObjectRequest.setSrcPath(srcPath);
            putObjectRequest.setInsertOnly("0");    // 是否覆盖同名文件。"0":覆盖写，"1": 遇同名不覆盖。
            // Carries whatever getcredential last stored in sign.
            putObjectRequest.setSign(sign);
            // Each side has its own listener, which is what routes the returned URL into
            // source_url1 and not into source_url2.
            putObjectRequest.setListener(iUploadTaskListener1);
            cosClient.putObject(putObjectRequest);

        }

    }
    /**
     * Mirrors iUploadTaskListener1 for the back photo: success with code 0 and a non-null URL sets
     * source_url2, and failure only logs.
     */
    IUploadTaskListener iUploadTaskListener2 = new IUploadTaskListener() {
        @Override
        public void onSuccess( final COSRequest request,  final  COSResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progersssDialog != null)
                        progersssDialog.dismiss();
                }
            });
            PutObjectResult putResult = (PutObjectResult) result;
            if (putResult != null && putResult.code == 0) {
                if(putResult.source_url!=null){
                    String[] urlParts = putResult.source_url.split("/");
                    if (urlParts != null && urlParts.length>0){
                        Log.d(AutoScrollTextView.TAG, "onSuccess: "+putResult.source_url);
                        source_url2 = putResult.source_url;
                    }
                }
            }
        }

        @Override
        public void onFailed( final COSRequest request,  final COSResult result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (progersssDialog != null)
                        progersssDialog.dismiss();
                }
            });
            Log.w("TEST", "上传出错： ret =" + result.code + "; msg =" + result.msg);
        }

        @Override
        public void onProgress(COSRequest request, long currentSize, long totalSize) {
            Log.w("TEST", "进度：  " + (int) ((float) currentSize / totalSize * 100) + "%");

        }

        @Override
        public void onCancel(COSRequest request, COSResult result) {

        }
    };


    /**
     * Mirrors UpLoadCOS1 for the back photo, reading imagePath2 and reporting to
     * iUploadTaskListener2, so the two sides can upload at the same time without sharing result
     * fields.
     */
    class UpLoadCOS2 implements Runnable {
        @Override
        public void run() {
            //此代码在UI线程中执行
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progersssDialog = new ProgersssDialog(ShenfenrenzhenActivity.this, "上传中!");
                }
            });
            Context mContext = getApplicationContext();
            String appId = APP_ID;                  // 替换为对应的AppId
            COSClientConfig cosClientConfig = new COSClientConfig();
            cosClientConfig.setEndPoint(COSEndPoint.COS_GZ);    // 一定要与创建bucket时选择的园区信息一致

            COSClient cosClient = new COSClient(mContext, appId, cosClientConfig, null);
            String bucket = BUCKET;
            // Uses the _back.jpg suffix, so a front and a back upload from the same millisecond
            // still get different object names.
            String cosPath = new Date().getTime() + "_back.jpg";
            String srcPath = imagePath2;
            PutObjectRequest putObjectRequest = new PutObjectRequest();
            putObjectRequest.setBucket(bucket);
            putObjectRequest.setCosPath(cosPath);
            putObjectRequest.setSrcPath(srcPath);
            putObjectRequest.setInsertOnly("0");    // 是否覆盖同名文件。"0":覆盖写，"1": 遇同名不覆盖。
            putObjectRequest.setSign(sign);
            putObjectRequest.setListener(iUploadTaskListener2);
            cosClient.putObject(putObjectRequest);

        }

    }



}
