/*
 * Lists the face records stored for one room, showing each record's remark, and lets the user
 * delete a record after a confirmation dialog. The add button opens addpeople with the same room
 * id. getPeople loads the list in onCreate and again on every onResume, and facedelete calls
 * getPeople after a successful delete, so the adapter is rebuilt after each change. The dataentity
 * field is replaced on each non-empty load, and the click listener reads from it by position, so
 * both always refer to the same list.
 */
package com.jalrera.app.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.BaseEntity;
import com.jalrera.app.R;
import com.jalrera.app.adapter.QuickAdapter;
import com.jalrera.app.entity.mypeople;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import zhangphil.iosdialog.widget.AlertDialog;

public class MyhomerActivity extends BaseActivity {
    private ImageView back2;
    private TextView toptx2;
    private View viewCenter;
    private ImageView imgNothingShow;
    private TextView tvNothingShowNotice;
    private LinearLayout nothingll;
    private RecyclerView myHome;
    private RelativeLayout myHomerl;
    QuickAdapter mAdapter;
    /**
     * Holds the latest non-empty result; an empty or null load leaves the previous list here while
     * hiding the RecyclerView.
     */
    List<mypeople.Dataentity> dataentity = new ArrayList<>();
    private ImageView add;
    private int roomid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myhous);
        myHomerl = findViewById(R.id.myHomerl);
        back2 = findViewById(R.id.back2);
        toptx2 = findViewById(R.id.toptx2);
        add = findViewById(R.id.add);
        nothingll = findViewById(R.id.nothingll);
        imgNothingShow = findViewById(R.id.imgNothingShow);
        viewCenter = findViewById(R.id.viewCenter);
        tvNothingShowNotice = findViewById(R.id.tvNothingShowNotice);
        myHome = findViewById(R.id.my_home);
        myHome.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        roomid = CommonUtil.getBundleByInt(getIntent(), "roomid");
        // The request takes the room id as a string, so the int is concatenated with an empty
        // string.
        getPeople(roomid + "");
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
             addpeople.gothis(MyhomerActivity.this,roomid);
            }
        });
        back2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
       // This runs on every resume, including the first one right after onCreate and each return
       // from addpeople, so the list reflects records added on that screen.
       getPeople(roomid + "");
        super.onResume();
    }

    public static void gothis(Context context,int roomid) {
        Intent gotout = new Intent(context, MyhomerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("roomid", roomid);
        gotout.putExtras(bundle);
        context.startActivity(gotout);
    }
    private void getPeople(String pHouseId) {
        RetrofitManager.ioToMainThread(RetrofitManager.getService().getmypeople(pHouseId).retry(1), new BaseSubscriber<mypeople>(this) {
            @Override
            public void onSuccess(mypeople peopleEntity) {


                // A null or empty result shows the placeholder and hides the list; the old adapter
                // is kept but no longer visible.
                if (peopleEntity.getData() == null || peopleEntity.getData().size() == 0) {
                    nothingll.setVisibility(View.VISIBLE);
                    myHome.setVisibility(View.GONE);
                } else {
                    dataentity = peopleEntity.getData();
                    nothingll.setVisibility(View.GONE);
                    myHome.setVisibility(View.VISIBLE);
                    // A new adapter is built on every non-empty load instead of updating the
                    // existing one.
                    mAdapter = new QuickAdapter<mypeople.Dataentity>(dataentity) {
                        @Override
                        public void convert(VH holder, mypeople.Dataentity data, int po) {
                            holder.setText(R.id.text, data.getRemark());
                        }

                        @Override
                        public int getLayoutId(int po) {
                            return R.layout.mypeople_item;
                        }
                    };
                    mAdapter.setOnItemClickListener(new QuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(View v, int pos) {
                            // pos indexes into dataentity, the same list the adapter was built
                            // from. The button labelled 取消 (cancel) is attached as the positive
                            // button and does nothing, while the one labelled 确定 (confirm) is
                            // attached as the negative button and performs the delete.
                            new AlertDialog(MyhomerActivity.this).builder(false).setTitle("提示").setMsg("您确定要删除" + dataentity.get(pos).getRemark() + "的人脸信息？").setPositiveButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            }).setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The record id is converted to a string because facedelete
                                    // sends it as a string.
                                    facedelete(dataentity.get(pos).getId() + "");

                                }
                            }).show();
                        }

                        @Override
                        public void onItemLongClick(View v, int pos) {
                        }
                    });


                    myHome.setAdapter(mAdapter);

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

            // Server-side failures on load are ignored; the screen keeps whatever it was showing
            // before.
            @Override
            public void onFailure(mypeople peopleEntity, int code, String msg) {
            }
        });
    }//获取人脸信息


    private void facedelete(String id) {
        RetrofitManager.ioToMainThread(RetrofitManager.getService().facedelete(id), new BaseSubscriber<BaseEntity>(this) {
            @Override
            public void onSuccess(BaseEntity entity) {

                ToastUtils.makeToast("删除成功");
                // Reloads with the same room id, so the deleted record disappears, or the
                // placeholder appears if the list is now empty.
                getPeople("" + roomid);
            }

            @Override
            public void onFailure(BaseEntity entity, int code, String msg) {
                ToastUtils.makeToast(msg);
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

}
