/*
 * Offers the same camera, gallery and cancel choices as the cropping variant, but returns the
 * chosen image's path directly. The three text views start the camera, start the gallery picker or
 * close the screen. onActivityResult tells the two answers apart by request code. A gallery pick
 * is resolved to its file path, while a camera thumbnail is first saved as a timestamped JPEG
 * under /mnt/sdcard/cpos/. Either path then goes to cropImage, which ends the activity with result
 * code 6709 and an "imagePath" extra.
 */
package com.jalrera.app.my;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.jalrera.app.BaseActivity;
import com.jalrera.app.R;
import com.jalrera.app.util.ToastUtils;
import com.github.dfqin.grantor.PermissionListener;
import com.github.dfqin.grantor.PermissionsUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class VehicleImageNoCutActivity extends BaseActivity {
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
    private static final int REQUEST_CODE_PICK_IMAGE = 1;// 定义请求码常量
    private TextView paizhaoTextView;// 拍照图片控件
    private TextView xiangceTextView;// 相册图片控件
    private TextView quxiaoTextView;// 取消按钮控件


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_vehicle_image);

        paizhaoTextView = findViewById(R.id.my_vehicle_paizhao_text_view);
        xiangceTextView = findViewById(R.id.my_vehicle_xiangce_text_view);
        quxiaoTextView = findViewById(R.id.my_vehicle_quxiao_text_view);
        paizhaoTextView.setOnClickListener(paizhaoOnClick);
        xiangceTextView.setOnClickListener(xiangceOnClick);
        quxiaoTextView.setOnClickListener(quxiaoOnClick);
        // Permissions are requested on open, and a refusal finishes the activity before any choice
        // is made.
        if (!PermissionsUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            PermissionsUtil.requestPermission(this, new PermissionListener() {
                @Override
                public void permissionGranted(@NonNull String[] permissions) {
                    //用户授予了权限
                }

                @Override
                public void permissionDenied(@NonNull String[] permissons) {
                    ToastUtils.makeToast("权限未授权，可能导致功能无法使用");
                    finish();
                }
            }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        }
    }

    private View.OnClickListener paizhaoOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String sdState = Environment.getExternalStorageState();
            // The mounted-storage check guards only the camera path, since only that path writes a
            // file of its own.
            if (sdState.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                // Without an output file, the camera app returns a small bitmap in the "data"
                // extra, which is all this screen saves.
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(i, REQUEST_CODE_CAPTURE_CAMEIA);
            } else {
                Toast.makeText(getApplicationContext(), "请确认已经插入SD卡", Toast.LENGTH_LONG)
                        .show();
            }
        }
    };

    private View.OnClickListener xiangceOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intentFromGallery = new Intent(Intent.ACTION_PICK);
            intentFromGallery.setType("image/*"); // 设置文件类型
            startActivityForResult(intentFromGallery, REQUEST_CODE_PICK_IMAGE);
        }
    };

    private View.OnClickListener quxiaoOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    /**
     * Despite its name, this method does no cropping. It hands the given path straight back as the
     * activity result and closes the screen.
     */
    private void cropImage(String path) {
        File folder = new File("/mnt/sdcard/cpos/");
        if (!folder.exists()) {
            // 如果文件夹不存在，则创建新的的文件夹
            folder.mkdirs();
        }

        // 不裁剪，直接返回图片路径
        Intent intent = new Intent();
        intent.putExtra("imagePath", path);
        // The caller must match result code 6709 to find the path under "imagePath". The path is
        // either the gallery file itself or the JPEG just saved.
        setResult(6709, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_PICK_IMAGE) { // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // A provider may answer with no cursor, no row or no file path.
                int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // With no cursor, column_index is -1 and the short-circuit keeps the cursor
                // untouched. With no rows, moveToFirst fails and imagePath stays null. Both cases
                // end in the toast and leave the screen open.
                String imagePath = column_index < 0 || !cursor.moveToFirst() ? null : cursor.getString(column_index);
                if (imagePath == null) {
                    ToastUtils.makeToast("读取图片失败");
                    return;
                }
                cropImage(imagePath);
            }
        } else if (requestCode == REQUEST_CODE_CAPTURE_CAMEIA) { // 从相机返回的数据
            if (data != null) {
                Bundle bundleExtras = data.getExtras();
                if (bundleExtras == null) {
                    return;
                }
                // A missing extras bundle or bitmap ends handling silently, and the user can
                // choose again.
                Bitmap bitmap = (Bitmap) bundleExtras.get("data");
                if (bitmap == null) {
                    return;
                }
                File folder = new File("/mnt/sdcard/cpos/");
                if (!folder.exists()) {
                    // 如果文件夹不存在，则创建新的的文件夹
                    folder.mkdirs();

                }
                DateFormat dateFormat = new DateFormat();
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                // HH is the hour of the day (00-23), so shots twelve hours apart get their own names.
                String dateString = dateFormat.format("yyyyMMdd_HHmmss", cal).toString();
                String filenameString = dateString + ".jpg";// 图片名字
                // Two captures within the same second resolve to the same path, and the later
                // write replaces the earlier file.
                String path = "/mnt/sdcard/cpos/" + filenameString;// 图片路径

                FileOutputStream out = null;
                try {
                    // If opening fails, out stays null, so the finally block skips the close. The
                    // toast then shows and no path is returned.
                    out = new FileOutputStream(path);
                    // The JPEG is written at quality 100, and the stream is flushed and closed in
                    // the finally block whether or not compress succeeds.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);// 把数据写入文件
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ToastUtils.makeToast("图片保存失败");
                    return;
                } finally {
                    try {
                        if (out != null) {
                            out.flush();
                            out.close();
                        }
                    } catch (IOException e) {
                        // A close error is only logged, and the path is still returned.
                        e.printStackTrace();
                    }
                }
                // The path is returned only once the write above has opened the file.
                cropImage(path);

            }

        }

    }

}
