// Stand-in for the Tencent object storage SDK (com.tencent.cos), which can't be had here. Only the members the app
// calls. Objects are kept in the app's own storage, <files dir>/cos/<bucket>/<cosPath>: putObject copies the
// source file there on a worker thread and reports through the request's listener: onProgress as bytes are
// written, then onSuccess with a PutObjectResult of code 0 whose source_url (file://) loads the stored
// object; onFailed (code and msg) when the request has no sign or the file can't be read or stored.
package com.tencent.cos;

import android.content.Context;
import android.util.Log;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class COSClient {
    private static final String TAG = "COSClient";
    private static final int ERROR_NO_SIGN = -1;
    private static final int ERROR_SOURCE = -2;
    private static final int ERROR_STORE = -3;

    private final File root;

    /** appId, config and persistenceId name the remote service; the local store needs none of them. */
    public COSClient(Context context, String appId, COSClientConfig config, String persistenceId) {
        this.root = new File(context.getApplicationContext().getFilesDir(), "cos");
    }

    public void putObject(final PutObjectRequest request) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload(request);
            }
        }, "cos-upload").start();
    }

    private void upload(PutObjectRequest request) {
        IUploadTaskListener listener = request.getListener();
        // Any non-empty sign is accepted here without being checked. The real storage service also
        // refuses a sign that is wrong or has expired.
        if (request.getSign() == null || request.getSign().length() == 0) {
            fail(request, listener, ERROR_NO_SIGN, "缺少签名，上传被拒绝");
            return;
        }
        File source = request.getSrcPath() == null ? null : new File(request.getSrcPath());
        if (source == null || !source.isFile() || !source.canRead()) {
            fail(request, listener, ERROR_SOURCE, "无法读取要上传的文件");
            return;
        }
        File target = new File(new File(root, request.getBucket()), request.getCosPath());
        File parent = target.getParentFile();
        if (parent != null && !parent.mkdirs() && !parent.isDirectory()) {
            fail(request, listener, ERROR_STORE, "无法保存上传的文件");
            return;
        }
        long total = source.length();
        long current = 0;
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                current += read;
                if (listener != null) {
                    listener.onProgress(request, current, total);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "upload failed: " + request.getSrcPath(), e);
            close(out);
            out = null;
            target.delete();
            fail(request, listener, ERROR_STORE, "上传失败：" + e.getMessage());
            return;
        } finally {
            close(in);
            close(out);
        }
        PutObjectResult result = new PutObjectResult();
        result.code = 0;
        result.msg = "SUCCESS";
        result.source_url = "file://" + target.getAbsolutePath();
        if (listener != null) {
            listener.onSuccess(request, result);
        }
    }

    private void fail(PutObjectRequest request, IUploadTaskListener listener, int code, String msg) {
        if (listener != null) {
            COSResult result = new COSResult();
            result.code = code;
            result.msg = msg;
            listener.onFailed(request, result);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
