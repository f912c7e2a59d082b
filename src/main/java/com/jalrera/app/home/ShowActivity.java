/*
 * Runs the launch screen: on the first launch it shows a privacy dialog whose two highlighted
 * phrases open the terms and privacy-policy screens, and otherwise it goes straight to the
 * permission step. The stored "isFirstUse" flag chooses the branch. Accepting the dialog clears
 * that flag and then calls requirePermission(), while declining closes the screen.
 * requirePermission() waits two seconds off the main thread, then on the UI thread checks or
 * requests the recording, camera and storage permissions. It opens MainActivity whether or not
 * they are granted.
 */
package com.jalrera.app.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalrera.app.R;
import com.jalrera.app.dialog.PrivacyDialog;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.util.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

public class ShowActivity extends Activity {
	private final static int REQUEST_PERMISSION_CODE = 1;

	/**
	 * Holds the "isFirstUse" file; the enter button in showFrist() writes through it, so it is set
	 * before either branch runs.
	 */
	SharedPreferences preferences;
	private boolean isFirstUse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show);
		Display display = getWindowManager().getDefaultDisplay();
		System.out.println("width-display :" + display.getWidth());
		System.out.println("heigth-display :" + display.getHeight());
		StatusBarUtil.setStatusBarMode(this,true,R.color.white );
		preferences = getSharedPreferences("isFirstUse", Context.MODE_PRIVATE);
		// Defaults to true, so a fresh install or cleared app data shows the dialog; only the
		// enter button stores false.
		isFirstUse = preferences.getBoolean("isFirstUse", true);
		if (isFirstUse) {
			showFrist();
		} else {
			requirePermission();
		}

	}





	/**
	 * Sleeps on a background thread so the splash stays up for about two seconds, then posts the
	 * rest to the UI thread, where the permission check, the request dialog and the activity start
	 * run. An interrupted sleep is only printed and the flow carries on at once.
	 */
	private void requirePermission() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The user may have left the splash during the wait.
						if (isFinishing()) {
							return;
						}
						// All four permissions must already be held to skip the request; if any is
						// missing, the library asks for the set, and both of its callbacks end at
						// MainActivity.
						if (PermissionsUtil.hasPermission(ShowActivity.this, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
///权限授权了的话直接就if直接就走了 没授权走else方法。
							Intent intent = new Intent(ShowActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(intent);
							// Finishing the splash keeps the back button from returning to it;
							// CLEAR_TOP removes any activities above an existing MainActivity in
							// the task.
							ShowActivity.this.finish();
						} else {
							PermissionsUtil.requestPermission(ShowActivity.this, new PermissionListener() {
								@Override
								public void permissionGranted(@NonNull String[] permission) {
									//下面是权限成功的方法
									Intent intent = new Intent(ShowActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									ShowActivity.this.finish();
								}

								@Override
								public void permissionDenied(@NonNull String[] permission) {
///权限申请失败或者点的取消就会执行下面的方法。
									ToastUtils.makeToast("权限未授权，可能导致功能无法使用");
									// A refusal only warns by toast; the app still goes on to
									// MainActivity.
									Intent intent = new Intent(ShowActivity.this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									startActivity(intent);
									ShowActivity.this.finish();

								}
							}, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
						}


					}
				});
			}
		}).start();
	}

	// 该界面第一次使用时弹出提示框
	protected void showFrist() {

		// Styles and links two phrases inside the tips text, sizes the dialog window, and wires
		// the exit and enter buttons.
		final PrivacyDialog dialog = new PrivacyDialog(this);
		TextView view = dialog.findViewById(R.id.tv_privacy_tips);
		TextView btnExit = dialog.findViewById(R.id.btn_exit);
		TextView btnEnter = dialog.findViewById(R.id.btn_enter);
		dialog.show();
		String privacyTips = getResources().getString(R.string.privacy_tips);
		String privacy_tips_key1 = getResources().getString(R.string.privacy_tips_key1);
		String privacy_tips_key2 = getResources().getString(R.string.privacy_tips_key2);
		// Each key must occur inside the tips text so that its index is a valid start for the
		// spans set below; each span covers position up to position plus the key length.
		int position1 = privacyTips.indexOf(privacy_tips_key1);
		int position2 = privacyTips.indexOf(privacy_tips_key2);
		SpannableString ss = new SpannableString(privacyTips);
		//改变字体颜色和大小
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrange)), position1, position1 + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorOrange)), position2, position2 + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// Passing true makes AbsoluteSizeSpan read 18 as density-independent pixels, so the
		// phrases keep the same apparent size across screen densities.
		ss.setSpan(new AbsoluteSizeSpan(18, true), position1, position1 + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		ss.setSpan(new AbsoluteSizeSpan(18, true), position2, position2 + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

		//配置点击事件
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent=new Intent(ShowActivity.this,TermsActivity.class);
				startActivity(intent);
			}

			// Overriding without calling super skips the default link colour and underline, so the
			// orange colour span set above stays visible and no underline is drawn.
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, position1, position1 + privacy_tips_key1.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		ss.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent=new Intent(ShowActivity.this,PrivacyPolicyActivity.class);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setUnderlineText(false);
			}
		}, position2, position2 + privacy_tips_key2.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		// LinkMovementMethod is what routes taps to the ClickableSpans; the transparent highlight
		// hides the tint on a pressed phrase.
		view.setHighlightColor(Color.TRANSPARENT);
		view.setMovementMethod(LinkMovementMethod.getInstance());
		view.setText(ss);

		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
		// On a 1080-pixel-wide display this gives (int)(1080 * 0.8) = 864 pixels; the height is
		// left as the dialog sets it.
		params.width = (int) (display.getWidth() * 0.8);// 设置dialog 宽 为屏幕的80%
		dialog.getWindow().setAttributes(params);
		// Exiting leaves the flag unset, so the dialog appears again on the next launch.
		btnExit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//销毁Activity 并且退出程序。
				ShowActivity.this.finish();
			}
		});
		btnEnter.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				//修改用户是否第一次进入条目。改为false，跳转主页面
				SharedPreferences.Editor editor = preferences.edit();
				editor.putBoolean("isFirstUse", false);
				// commit() writes synchronously, so the flag is stored before the permission flow
				// can leave this screen.
				editor.commit();
				requirePermission();
			}
		});

	}


}
