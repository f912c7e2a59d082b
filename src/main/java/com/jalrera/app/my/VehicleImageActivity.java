/*
 * Lets the user take a photo or pick one from the gallery, crops it, and returns the cropped
 * image's path to the caller. The three text views start the camera, start the gallery picker or
 * close the screen. Every answer comes back through onActivityResult, which tells them apart by
 * request code. A camera thumbnail is first saved as a timestamped JPEG under /mnt/sdcard/cpos/,
 * and a gallery pick is resolved to its file path. Both then go to cropImage, and the crop answer
 * ends the activity with result code 6709 and an "imagePath" extra.
 */
package com.jalrera.app.my;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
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

import me.isming.crop.Crop;

public class VehicleImageActivity extends BaseActivity {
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
        // Permissions are requested as soon as the screen opens. A refusal closes the activity; a
        // grant needs no further step because the buttons are already wired.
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
            // Only the camera path checks for mounted storage, because only it writes a file under
            // /mnt/sdcard/cpos/ before cropping.
            String sdState = Environment.getExternalStorageState();
            if (sdState.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
                // No output file is passed, so the camera app answers with a small bitmap in the
                // "data" extra.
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
     * Starts the crop screen on the given file, with a width of 640 passed to the crop builder.
     * Its answer arrives under Crop.REQUEST_CROP, and the output always goes to card.jpg, so each
     * crop replaces the last one.
     */
    private void cropImage(String path) {
        File folder = new File("/mnt/sdcard/cpos/");
        if (!folder.exists()) {
            // 如果文件夹不存在，则创建新的的文件夹
            folder.mkdirs();
        }
        Uri imgUri = Uri.fromFile(new File(path));
        File file = new File("/mnt/sdcard/cpos/card.jpg");
        Uri saveUri = Uri.fromFile(file);
        Crop crop = new Crop(imgUri);
        crop.output(saveUri).withWidth(640).start(VehicleImageActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is never checked, so each branch relies on its null checks of data.
        if (requestCode == REQUEST_CODE_PICK_IMAGE) { // 从相册返回的数据
            if (data != null) {
                // 得到图片的全路径
                Cursor cursor = managedQuery(data.getData(), new String[]{MediaStore.Images.Media.DATA}, null, null, null);
                // A provider may answer with no cursor, no row or no file path.
                int column_index = cursor == null ? -1 : cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // With no cursor, column_index is -1, so the first test is true and the cursor is
                // never touched. With a cursor but no rows, moveToFirst fails and imagePath stays
                // null, which leads to the toast. The cursor comes from managedQuery, so the
                // activity manages it and it is not closed here.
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
                // If the bundle or the bitmap is missing, handling stops quietly and the screen
                // stays open.
                Bitmap bitmap = (Bitmap) bundleExtras.get("data");
                if (bitmap == null) {
                    return;
                }
                File folder = new File("/mnt/sdcard/cpos/");
                if (!folder.exists()) {
                    // 如果文件夹不存在，则创建新的的文件夹
                    folder.mkdirs();

                }
                // HH is the hour of the day (00-23), e.g. 20240101_150000.jpg at 15:00.
                DateFormat dateFormat = new DateFormat();
                Calendar cal = Calendar.getInstance(Locale.CHINA);
                String dateString = dateFormat.format("yyyyMMdd_HHmmss", cal).toString();
                String filenameString = dateString + ".jpg";// 图片名字
                // Names are unique only to the second, so a second capture in the same second
                // overwrites the first file.
                String path = "/mnt/sdcard/cpos/" + filenameString;// 图片路径

                FileOutputStream out = null;
                try {
                    // If the file cannot be opened, the constructor throws and out stays null. The
                    // finally block then skips the close, and the method returns after the toast
                    // without cropping.
                    out = new FileOutputStream(path);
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
                        // A flush or close error is only logged, and cropping still goes ahead.
                        e.printStackTrace();
                    }
                }
                // Cropping runs only once the write above has opened the file.
                cropImage(path);

            }

        } else if (requestCode == Crop.REQUEST_CROP) {
            // A crop answer with no intent closes the screen without setting a result, so the
            // caller gets no path.
            if (data == null) {
                finish();
                return;
            }
            // The crop's "imagePath" is passed on unchanged under the same key, and the caller
            // must match result code 6709 to read it.
            String imagePath = data.getStringExtra("imagePath");
            Intent intent = new Intent();
            intent.putExtra("imagePath", imagePath);
            setResult(6709, intent);
            finish();


        }

    }

}
