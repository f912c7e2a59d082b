/*
 * Downloads a file over HTTP into update.apk under files/download/ of the dialog's context,
 * passing the running byte count to the dialog as it goes. It returns the File on success, or null
 * on a non-200 reply or any exception. A failed download deletes the file.
 */
package com.jalrera.app.version;

import android.app.ProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's apk into the app's files dir (files/download/, shared through the
 * FileProvider for installation), reporting progress to the dialog.
 */
public class DownLoadManager {

    public static File getFileFromServer(String path, ProgressDialog pd) {
        File dir = new File(pd.getContext().getFilesDir(), "download");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The name is fixed, so each successful download overwrites the apk left by the one
        // before.
        File file = new File(dir, "update.apk");
        HttpURLConnection conn = null;
        try {
            URL url = new URL(path);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            // This returns before the output stream is opened, so an update.apk from an earlier
            // download is kept.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            // 文件大小未知时保留对话框原有的最大值
            int length = conn.getContentLength();
            if (length > 0) {
                pd.setMax(length);
            }
            InputStream is = conn.getInputStream();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                int total = 0;
                // The progress value is cumulative: reads of 8192, 8192 and 100 bytes report 8192,
                // 16384 and then 16484.
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                    total += len;
                    // 获取当前下载量
                    pd.setProgress(total);
                }
            } finally {
                // Closing both streams in finally also releases them when a read or write throws,
                // before the catch deletes the partial file.
                fos.close();
                is.close();
            }
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            // This also runs when the failure comes before the stream is opened (for example a bad
            // URL), so it then deletes an apk kept from an earlier download.
            file.delete();
            return null;
        } finally {
            if (conn != null) {
                // This runs on every path, including the early null return for a non-200 status.
                conn.disconnect();
            }
        }
    }

}
