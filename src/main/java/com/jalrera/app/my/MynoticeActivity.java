/*
 * Notice list screen: it requests the notices for the inherited static userid and shows each
 * notice's title, creation date and content, or a placeholder when none are returned. The request
 * runs once, from onCreate. The static timeFormat helper converts the millisecond timestamps to
 * date strings for the list rows.
 */
package com.jalrera.app.my;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.adapter.QuickAdapter;
import com.jalrera.app.entity.NoticeEntity;
import com.jalrera.app.network.BaseSubscriber;
import com.jalrera.app.network.RetrofitManager;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MynoticeActivity extends BaseActivity {
	private Button tickButton;
	private LinearLayout nothingll;
	private RecyclerView my_notice;
	QuickAdapter mAdapter;
	List<NoticeEntity.Dataentity> dataentity = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_notion);
		StatusBarUtil.setStatusBarMode(this, true, R.color.white);
		tickButton = findViewById(R.id.my_ticking_submit_button);
		nothingll=findViewById(R.id.nothingll);
		my_notice=findViewById(R.id.my_notice);
		my_notice.setLayoutManager(new LinearLayoutManager(this));
		getnotice();
	}
	private void getnotice() {
		// userid is a static field reached through this class name.
		RetrofitManager.ioToMainThread(RetrofitManager.getService().getNotice(MynoticeActivity.userid), new BaseSubscriber<NoticeEntity>(this) {
			@Override


			public void onSuccess(NoticeEntity noticeEntity) {
				// A null or empty result shows the placeholder layout and hides the RecyclerView.
				if (noticeEntity.getData() == null || noticeEntity.getData().size() == 0) {
					nothingll.setVisibility(View.VISIBLE);
					my_notice.setVisibility(View.GONE);
				} else {
					dataentity = noticeEntity.getData();
					nothingll.setVisibility(View.GONE);
					my_notice.setVisibility(View.VISIBLE);
					mAdapter = new QuickAdapter<NoticeEntity.Dataentity>(dataentity) {
						@Override

						public void convert(VH holder, NoticeEntity.Dataentity data, int po) {
							holder.setText(R.id.title, data.getNoticeTitle());
							// createTime is treated as milliseconds since the epoch and shown as a
							// date only, with no time of day.
							holder.setText(R.id.time, timeFormat(data.getCreateTime(),"yyyy-MM-dd"));
							holder.setText(R.id.content,data.getNoticeContent());
						}

						@Override
						public int getLayoutId(int po) {
							return R.layout.notice_item;
						}
					};
					my_notice.setAdapter(mAdapter);
				}
			}

			@Override
			public void onNetError(Throwable e) {
				ToastUtils.makeToast("配置信息错误，请重新登录或者清空缓存");
			}

			// Unlike the list loads on the other screens, this one shows a progress indicator with
			// the text 加载中 (loading).
			@Override
			protected String getProgressNotice() {
				return "加载中";
			}

			@Override
			public boolean isProgressShow() {
				return true;
			}

			@Override
			public void onFailure(NoticeEntity noticeEntity, int code, String msg) {
				// Server-side failures show the message returned by the server, while network
				// errors show a fixed text.
				ToastUtils.makeToast(msg);
			}

		});
	}
    /**
     * A new SimpleDateFormat is created on each call because instances are not thread-safe.
     * Date(long) takes milliseconds, and the default time zone applies (Locale.CHINA affects only
     * locale symbols), so 86400000 with the zone set to UTC gives "1970-01-02".
     */
    public static String timeFormat(long timeStamp, String formatStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr, Locale.CHINA);
        return simpleDateFormat.format(new Date(timeStamp));
    }
	/**
	 * Fixes the pattern to a date only, so formatPhotoDate(0) gives the same text as timeFormat(0,
	 * "yyyy-MM-dd").
	 */
	public static String formatPhotoDate(long time) {
		return timeFormat(time, "yyyy-MM-dd");
	}

}
