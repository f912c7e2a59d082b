/*
 * A button starts the system camera. When the camera answers with a bitmap in its "data" extra,
 * onActivityResult compresses it to JPEG at quality 100, Base64-encodes the bytes and finishes
 * with that string. A cancelled shot or any other answer keeps the screen open with a retry hint,
 * so the user can tap again.
 */
package com.jalrera.app.buidumanager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jalrera.app.R;

import java.io.ByteArrayOutputStream;

/**
 * Face capture screen: takes a face photo through the system camera and returns it to the caller
 * with result code 6709 and the extra "imageBase" (JPEG, Base64 NO_WRAP).
 */
public class FaceLivenessExpActivity extends Activity {
    private static final int REQUEST_CODE_CAPTURE_CAMEIA = 2;
    private TextView hintTextView;
    private Button captureButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_face_liveness);
        hintTextView = findViewById(R.id.face_hint);
        captureButton = findViewById(R.id.face_capture);
        captureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_IMAGE_CAPTURE with no EXTRA_OUTPUT asks the camera to return a small
                // bitmap in the result extras instead of writing a file; that bitmap is what
                // onActivityResult reads.
                Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(i, REQUEST_CODE_CAPTURE_CAMEIA);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_CAPTURE_CAMEIA) {
            return;
        }
        // 相机未返回图片时留在本页，可重新拍摄
        Bitmap bitmap = null;
        // A cancelled capture, a null intent or an intent without extras leaves bitmap null and
        // falls through to the retry hint.
        if (resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            bitmap = (Bitmap) data.getExtras().get("data");
        }
        if (bitmap == null) {
            hintTextView.setText(R.string.face_retry);
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        String imageBase = Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        Intent intent = new Intent();
        intent.putExtra("imageBase", imageBase);
        // The result code is 6709, not RESULT_OK, so a caller has to compare against 6709 to
        // receive the image.
        setResult(6709, intent);
        finish();
    }

}
