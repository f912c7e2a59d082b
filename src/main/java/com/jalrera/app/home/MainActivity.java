/*
 * Main tab container that hosts the home, shop and profile screens behind a radio-button bar and
 * checks for a newer app build at start-up. onCreate runs CheckVersionTask on a background thread,
 * which parses the server's update description, compares version codes and posts a message code to
 * handler. On the main thread, handler shows an optional or a forced update dialog. Either
 * dialog's update button runs downLoadApk, which downloads on another thread, checks the file's
 * package name and signatures against the installed app, and then hands it to the system
 * installer.
 */
package com.jalrera.app.home;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.jalrera.app.R;
import com.jalrera.app.entity.UpdataInfo;
import com.jalrera.app.my.MyActivity;
import com.jalrera.app.shop.ShopActivity;
import com.jalrera.app.util.CommonProgressDialog;
import com.jalrera.app.util.CommonUtil;
import com.jalrera.app.util.StatusBarUtil;
import com.jalrera.app.version.DownLoadManager;
import com.jalrera.app.version.UpdataInfoParser;
import com.jalrera.app.webservice.CposWebService;
import com.jalrera.app.webservice.WebServiceUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

import zhangphil.iosdialog.widget.AlertDialog;

@SuppressLint("NewApi")
public class MainActivity extends TabActivity {
    private static final int WRITE_EXTERNAL_STORAGE = 2;
    private TabHost tabHost;
    /**
     * Time of the last back press that showed the exit prompt. It starts at 0, so the first press
     * always prompts.
     */
    private long firstTime = 0;
    private ProgressDialog pd;

    private String localVersion;
    private int versionCode;
    private UpdataInfo info;
    public CposWebService cposWebService;
    private RadioGroup radioGroup;

    private CommonProgressDialog mDialog;

    /**
     * Built with the no-argument constructor while the activity is created, so it is bound to the
     * main thread's looper and its cases may touch views. Codes 2 (already current) and 4 (check
     * failed) fall to default and do nothing. Code 3 shows the optional dialog, 6 the forced one,
     * and 5 reports a failed download.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    initTab();
                    break;
                // 判断是否有更新！ 当前版本小于服务器版本
                case 3:
                    showUpdataDialog();
                    break;
                case 5:
                    CommonUtil.showToast(getApplicationContext(), "下载新版本失败");
                    if (pd != null) {
                        pd.dismiss();
                    }
                    break;
                case 6:
                    showForceUpdataDialog();
                    break;
                default:
                    break;
            }
        }

    };

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        StatusBarUtil.setStatusBarMode(MainActivity.this, true,
                R.color.gray);
        // 获取当前软件的版本名
        localVersion = getVersionName();
        // 获取当前软件的版本号
        versionCode = getVersionCode();
        // 开启子线程获取服务器版本号
        CheckVersionTask cv = new CheckVersionTask();
        // The check does network I/O, so it runs off the main thread. Its result comes back only
        // through handler, after info has been assigned.
        new Thread(cv).start();

        Display display = getWindowManager().getDefaultDisplay();
        // Tab icons are sized from the screen height; for example, 1920 / 30 gives 64-pixel
        // squares. setCompoundDrawables uses the drawable's current bounds, so setBounds must come
        // first or the icon has no size.
        int iconSize = display.getHeight() / 30;
        RadioButton myRadioButton = this
                .findViewById(R.id.main_radiogroup_my);
        Drawable myIcon = this.getResources().getDrawable(R.drawable.my_menu);
        myIcon.setBounds(0, 0, iconSize, iconSize);
        myRadioButton.setCompoundDrawables(null, myIcon, null, null);

        RadioButton homeRadioButton = this
                .findViewById(R.id.main_radiogroup_home);
        Drawable homeIcon = this.getResources().getDrawable(R.drawable.home_menu);
        homeIcon.setBounds(0, 0, iconSize, iconSize);
        homeRadioButton.setCompoundDrawables(null, homeIcon, null, null);
        // The library must be initialised before any ImageLoader.getInstance() display call
        // elsewhere in the app.
        initImageLoader(getApplication());
        initTab();
    }
    public static void initImageLoader(Context context) {
        File cacheDir = StorageUtils.getOwnCacheDirectory(context, "/mnt/sdcard/cpos/");
        // Uses three loader threads at NORM_PRIORITY - 2, and a weak-reference memory cache that
        // keeps one size per image. Files get MD5-hashed names in an unlimited disc cache under
        // the app's own cache directory. LIFO order loads the most recently requested images
        // first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCache(new WeakMemoryCache())
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir))// 自定义缓存路径
                .writeDebugLogs() // Remove for releaseapp
                .build();
        ImageLoader.getInstance().init(config);
    }
    protected void onResume() {
        super.onResume();

    }

    public void initTab() {

        tabHost = getTabHost();
        // Each tab hosts a full activity started from an Intent. The listener's setCurrentTab
        // calls rely on this order of 0, 1 and 2.
        tabHost.addTab(tabHost
                .newTabSpec("tag1")
                .setIndicator("0")
                .setContent(
                        new Intent(this, HomeActivity.class)));
        tabHost.addTab(tabHost
                .newTabSpec("tag2")
                .setIndicator("1")
				.setContent(
                        new Intent(this, ShopActivity.class)));
		tabHost.addTab(tabHost
				.newTabSpec("tag3")
				.setIndicator("2")
				.setContent(
						new Intent(this, MyActivity.class)));
        tabHost.setCurrentTab(0);
        radioGroup = findViewById(R.id.main_radiogroup);
        radioGroup.setOnCheckedChangeListener(new TabHostOnCheckedChange());
    }

    @SuppressLint("NewApi")
    protected void onStart() {
        super.onStart();

    }

    private class TabHostOnCheckedChange implements
            RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Home and profile each set their own status bar colour. The shop case leaves the
            // status bar as the previous tab set it.
            switch (checkedId) {
                case R.id.main_radiogroup_home:
					StatusBarUtil.setStatusBarMode(MainActivity.this, true,
							R.color.gray);
                    tabHost.setCurrentTab(0);
					break;
                case R.id.main_radiogroup_shop:
                    tabHost.setCurrentTab(1);
					break;
                case R.id.main_radiogroup_my:
					StatusBarUtil.setStatusBarMode(MainActivity.this, true,
							R.color.eee);
                    tabHost.setCurrentTab(2);
					break;
                default:
                    break;
            }
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            long secondTime = System.currentTimeMillis();// 获取当前时间

            // A second back press within 800 ms exits. For example, a press at 10000 ms with
            // firstTime 0 shows the prompt and stores 10000. A press at 10500 gives 500, which is
            // not above 800, so the activity finishes and System.exit(0) ends the process.
            // Returning true consumes the first press.
            if (secondTime - firstTime > 800) {
                CommonUtil.showToast(this, "再按一次退出");
                firstTime = secondTime;
                return true;
            } else {
				finish();
	    		System.exit(0);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    // 读取当前软件的版本名
    public String getVersionName() {
        PackageManager packageManager = getPackageManager();
        //从指定包名中解析信息
        String version = "";
        try {
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionName;
            return version;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Falls back to an empty string if the package lookup fails.
        return version;
    }

    // 读取当前软件的版本号
    public int getVersionCode() {
        //获取软件版本号，对应 AndroidManifest.xml
        PackageManager packageManager = getPackageManager();
        //PackageManager 指定包管理
        int version = 0;
        try {
            //从指定包名中解析信息
            PackageInfo packageInfo =
                    packageManager.getPackageInfo(this.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the lookup fails, so any server version code of 1 or more counts as
        // newer.
        return version;
    }

    // 使用子线程 去获取服务器版本号
    public class CheckVersionTask implements Runnable {
        InputStream is;

        @Override
        public void run() {
            Log.i("info", "CheckVersionTask");
            HttpURLConnection conn = null;
            try {
                // The address comes from the update.url system property, with a built-in default
                // when the property is unset.
                String path = System.getProperty("update.url", "https://updates.example/appConfig/version.xml");
                URL url = new URL(path);
                conn = (HttpURLConnection) url.openConnection();
                // Five-second connect timeout. A timeout throws and ends in message 4.
                conn.setConnectTimeout(5000);
                // get请求
                conn.setRequestMethod("GET");
                int code = conn.getResponseCode();
                if (code == 200) {
                    is = conn.getInputStream();
                }
                // 把xml 文档 转换成 javabean 对象
                info = UpdataInfoParser.getUpdataInfo(is);
                // Integer.valueOf throws on a missing or non-numeric code, which also lands in the
                // catch and sends message 4. For example, server 12 against local 11 counts as
                // newer. An upgrade_state of "1" then picks the forced dialog (6), and anything
                // else the optional one (3). Equal or lower codes send 2.
                if (Integer.valueOf(info.getVersioncode()) <= versionCode) {
                    // 消息机制
                    Message msg = new Message();
                    msg.what = 2;
                    handler.sendMessage(msg);
                } else {
                    // 消息机制
                    Message msg = new Message();
                    if (info.getUpgrade_state() != null && info.getUpgrade_state().equals("1")) {
                        msg.what = 6;
                    } else {
                        msg.what = 3;
                    }
                    handler.sendMessage(msg);

                }

            } catch (Exception e) {
                // 消息机制
                Message msg = new Message();
                msg.what = 4;
                handler.sendMessage(msg);
                e.printStackTrace();
            } finally {
                // Closes the reply's stream and connection, whatever the check found.
                if (conn != null) {
                    conn.disconnect();
                }
            }


        }
    }

    // 显示更新对话框
    protected void showUpdataDialog() {
        // The dialog is not cancelable, so the user must pick a button. The ignore button only
        // sets WebServiceUtil.isUpdate to true.
        new zhangphil.iosdialog.widget.AlertDialog(this).builder(true).setTitle("发现新版本")
                .setCancelable(false).setMsg(info.getDescription()).setPositiveButton("立即更新", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                downLoadApk();

			}
		}).setNegativeButton("忽略此版本", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WebServiceUtil.isUpdate = true;
			}
		}).show();
    }
    protected void showForceUpdataDialog() {
        // The forced variant is not cancelable and offers only the update button.
        new zhangphil.iosdialog.widget.AlertDialog(this)
                .builder(true).setCancelable(false).setTitle("发现新版本").setMsg(info.getDescription())
                .setPositiveButton("立即更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        downLoadApk();
                    }
                }).show();
    }
    protected void downLoadApk() {
        // Max is set to 100 × 1024 × 1024 = 104857600, but indeterminate mode is on. The dialog is
        // not cancelable, is handed to DownLoadManager along with the url, and is dismissed only
        // by the download thread.
        mDialog = new CommonProgressDialog(this);
        mDialog.setMessage("正在下载更新");
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setMax(100 * 1024 * 1024);
        mDialog.setIndeterminate(true);
        mDialog.setCancelable(false);
        mDialog.show();
        new Thread() {
            public void run() {
                try {
                    // 获取文件
                    File file = DownLoadManager.getFileFromServer(info.getUrl(),
                            mDialog);
                    // Waits one second after the download returns, before verifying the file.
                    sleep(1000);
                    // A null file, or one that fails the package and signature check, is never
                    // installed. The dialog is dismissed, and message 5 shows the failure toast.
                    if (file == null || !matchesInstalledPackage(file)) {
                        mDialog.dismiss();
                        handler.sendEmptyMessage(5);
                        return;
                    }
                    installApk(file);
                    mDialog.dismiss();

                } catch (Exception e) {
                    e.printStackTrace();
                    mDialog.dismiss();
                    handler.sendEmptyMessage(5);
                }
            }
        }.start();
    }



    private boolean matchesInstalledPackage(File file) {
        try {
            PackageManager pm = getPackageManager();
            // The archive must name this app's package and carry at least one signature. Its
            // signature array must also equal the installed app's, element by element and in the
            // same order. Any exception counts as a mismatch.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return archive.signatures != null && archive.signatures.length > 0
                    && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    protected void installApk(File file) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From API 24 a file Uri cannot be handed to another app. So a content Uri is taken from
        // the FileProvider authority, with a temporary read grant, while older versions pass the
        // file Uri directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
            Uri uri = FileProvider.getUriForFile(MainActivity.this, "com.jalrera.app.fileprovider", file);
            //临时授予目标应用读取该 Uri 的权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            //否则，即SDK版本<24，即：Build.VERSION.SDK_INT < 24
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        MainActivity.this.startActivity(intent);
        // The activity finishes right after the installer is launched.
        MainActivity.this.finish();

    }


}
