/*
 * Home tab screen that shows a banner carousel, the signed-in user's homes in a spinner, and the
 * devices of the chosen room in a two-column grid. onCreate requests banners at once. When the
 * user is logged in, onResume fetches the homes, and the calls chain through callbacks: getHome
 * fills the spinner, a spinner selection runs getDev for that room, and a device reply builds a
 * fresh adapter. The banner list lives in a static field of BaseActivity, so it outlasts this
 * screen, while myhome and dataentity hold the latest replies that the listeners index by
 * position.
 */
package com.jalrera.app.home;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.adapter.QuickAdapter;
import com.jalrera.app.entity.Banners;
import com.jalrera.app.entity.DevEntity;
import com.jalrera.app.entity.HomeEntity;
import com.jalrera.app.my.LoginActivity;
import com.jalrera.app.my.MydeviceActivity;
import com.jalrera.app.my.MynoticeActivity;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.BannerPager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.ToastUtils;
import com.jalrera.app.util.listview.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面
 */
public class HomeActivity extends FragmentActivity implements View.OnClickListener {

    private LinearLayout myroomll, nothingll;
    private TextView homename, noselect, xiaoquname;
    private Spinner spinnerHome;
    /**
     * Last non-empty home reply. Spinner positions index straight into its data list, so the
     * spinner and this field must come from the same reply.
     */
    private HomeEntity myhome;
    private ImageView add;
    private ImageView action;
    private RecyclerView homeFragmentDev;
    private BannerPager mBanner;
    public ImageLoader imageLoader;
    QuickAdapter mAdapter;
    /**
     * Device list behind the grid. It starts empty and is replaced only when a room returns at
     * least one device, so the adapter and the click listener always read the same list.
     */
    List<DevEntity.Dataentity> dataentity = new ArrayList<>();


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//设置竖屏显示
        setContentView(R.layout.home_layout);
        myroomll = findViewById(R.id.myroomll);
        xiaoquname = findViewById(R.id.xiaoquname);
        action = findViewById(R.id.action);
        action.setOnClickListener(this);
        add = findViewById(R.id.add);
        noselect = findViewById(R.id.noselect);
        noselect.setOnClickListener(this);
        spinnerHome = findViewById(R.id.spinner_home);
        nothingll = findViewById(R.id.nothingll);
        homeFragmentDev = findViewById(R.id.home_fragment_dev);
        homeFragmentDev.setLayoutManager(new GridLayoutManager(HomeActivity.this, 2));
        // The banner type is sent as the string "1".
        getImg(1);
        imageLoader = new ImageLoader(getApplicationContext());
    }

    private void getImg(int bannertype) {

        // retry(3) resubscribes up to three more times before an error reaches the subscriber.
        // Every outcome ends in initBanner, so the banner area is always filled, either with
        // server images or with the bundled fallback.
        RetrofitManager.ioToMainThread(RetrofitManager.getService().banner(bannertype + "").retry(3), new BaseSubscriber<Banners>(this) {

            @Override
            public void onSuccess(Banners t) {
                if (t != null) {
                    // Stored in the static list shared through BaseActivity. On a null reply or a
                    // failure the previous list is kept, and initBanner shows it again.
                    BaseActivity.homebannersList = t.getData();
                }
                initBanner();
            }

            @Override
            public void onFailure(Banners t, int code, String des) {
                initBanner();
            }

            @Override
            public void onNetError(Throwable e) {
                initBanner();
                ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
            }

            // The empty notice, together with isProgressShow returning false, keeps the background
            // banner load from showing a loading dialog.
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


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from login or another screen reloads the homes.
        // Logged-out users keep whatever view the layout starts with.
        if (BaseActivity.isLogin()) {
            getHome();
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initBanner() {
        // Height is scaled from the screen width at a 640:400 ratio. For example, a screen 1080
        // pixels wide gives 1080 × 400 / 640 = 675 pixels. The cast needs the banner's parent to
        // be a LinearLayout.
        mBanner = findViewById(R.id.banner_pager);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
        params.height = (int) ((CommonUtil.getSize(HomeActivity.this).x) * 400f / 640f);
        mBanner.setLayoutParams(params);
        if (BaseActivity.homebannersList != null && BaseActivity.homebannersList.size() > 0) {
            mBanner.setBitMap(BaseActivity.homebannersList);
        } else {
            // With no server banners, a single bundled drawable is shown instead.
            ArrayList<Integer> list = new ArrayList<>();
            list.add(R.drawable.banner_1);
            mBanner.setImage(list);
        }
    }

    private void getHome() {
        RetrofitManager.ioToMainThread(RetrofitManager.getService().gethome(BaseActivity.userid).retry(3), new BaseSubscriber<HomeEntity>(this) {
            @Override
            public void onSuccess(HomeEntity t) {
                // A reply with a non-empty data list shows the room area and builds the spinner. A
                // null or empty list shows the prompt instead.
                if (t.getData() != null && t.getData().size() != 0) {
                    noselect.setVisibility(View.GONE);
                    myroomll.setVisibility(View.VISIBLE);
                    myhome = t;
                    getSpinner();
                } else {
                    noselect.setVisibility(View.VISIBLE);
                    myroomll.setVisibility(View.GONE);

                }
            }

            // Server-reported failures change nothing, so whatever view was visible stays.
            @Override
            public void onFailure(HomeEntity homeEntity, int code, String des) {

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

    /**
     * roomid is final so the item click listener can pass it on to the device screen.
     */
    private void getDev(final int roomid) {
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getdev(roomid).retry(3), new BaseSubscriber<DevEntity>(this) {

            @Override
            public void onSuccess(DevEntity t) {
                if (t.getData() != null && t.getData().size() != 0) {
                    dataentity = t.getData();
                    nothingll.setVisibility(View.GONE);
                    homeFragmentDev.setVisibility(View.VISIBLE);
                    // A new adapter is built for each reply rather than the old one being updated,
                    // so the grid shows only this room's devices.
                    mAdapter = new QuickAdapter<DevEntity.Dataentity>(dataentity) {
                        @Override
                        public int getLayoutId(int position) {
                            return R.layout.device_item;
                        }

                        @Override
                        public void convert(VH holder, DevEntity.Dataentity data, int position) {
                            holder.setText(R.id.dev_name, data.getEquipName());
                            imageLoader.DisplayImage(data.getUrl(), (ImageView) holder.getView(R.id.dev_img));
                            // Only the exact string "1" counts as online, with green status text
                            // and a black name. Any other value shows "设备离线" in the offline colour
                            // with a grey name.
                            if (data.getOnlineState().equals("1")) {
                                holder.setText(R.id.dev_state, "在线");
                                ((TextView) holder.getView(R.id.dev_state)).setTextColor(getApplication().getResources().getColor(R.color.green));
                                ((TextView) holder.getView(R.id.dev_name)).setTextColor(getApplication().getResources().getColor(R.color.black));
                            } else {
                                holder.setText(R.id.dev_state, "设备离线");
                                ((TextView) holder.getView(R.id.dev_state)).setTextColor(getApplication().getResources().getColor(R.color.offline));
                                ((TextView) holder.getView(R.id.dev_name)).setTextColor(getApplication().getResources().getColor(R.color.color999));
                            }
                        }
                    };
                    mAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            // position indexes dataentity, the same list the adapter was built
                            // from. The room id is passed along with the device's image url and
                            // name.
                            MydeviceActivity.gothis(HomeActivity.this, dataentity.get(position).getUrl(), roomid, dataentity.get(position).getEquipName());
                        }

                        @Override
                        public void onItemLongClick(View view, int position) {

                        }
                    });

                    homeFragmentDev.setAdapter(mAdapter);


                } else {
                    // An empty device list hides the grid and shows the empty view. A failure
                    // leaves both views as they were.
                    nothingll.setVisibility(View.VISIBLE);
                    homeFragmentDev.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(DevEntity devEntity, int code, String des) {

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

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.action:
                if (BaseActivity.isLogin()) {
                    Intent intent = new Intent(HomeActivity.this, MynoticeActivity.class);
                    // CLEAR_TOP reuses a notice screen already in the task and drops anything
                    // above it, instead of stacking a second copy.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                } else {
                    LoginActivity.goLogin(HomeActivity.this);
                }
                break;
            case R.id.noselect:
                // Tapping the prompt acts only for logged-out users, who are sent to login.
                if (!BaseActivity.isLogin()) {
                    LoginActivity.goLogin(HomeActivity.this);
                }
                break;
        }
    }

    private void getSpinner() {
        List<String> homeNames = new ArrayList<>();
        for (HomeEntity.Dataentity home : myhome.getData()) {
            // Parts are joined with no separator, in village, building, unit, room order. Names
            // are added in the order of myhome's data list, so a spinner position is also an index
            // into that list.
            String name = home.getVillageName() + home.getBuildingName() + home.getUnitName() + home.getRoomName();
            homeNames.add(name);
        }
        //适配器
        ArrayAdapter<String> arr_adapter = new ArrayAdapter<String>(HomeActivity.this, R.layout.simple_spinner_items, homeNames);
        //设置样式
        arr_adapter.setDropDownViewResource(R.layout.dropdown_stytle);
        //加载适配器
        spinnerHome.setAdapter(arr_adapter);
        // After the adapter is set, the spinner reports its first item as selected, so the first
        // home's devices load without a tap. Later choices reload the devices for the chosen room.
        spinnerHome.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                getDev(myhome.getData().get(position).getRoomId());
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }
}
