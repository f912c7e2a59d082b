/*
 * Sends one POST per call to the charging server and turns the reply into a JSONObject. newPost
 * and post only build the body, as JSON text or as a url-encoded form, and pass it with its
 * content type to send. send writes the body, checks the status and parses the answer. Failures,
 * non-200 statuses and blank replies all return null instead of throwing, so every caller must
 * check for null.
 */
package com.jalrera.app.webservice;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Posts requests to the charging (cpos) server and parses its JSON replies.
 */
public class WebServiceUtil {

    /** 充电服务地址，可用系统属性 cpos.url 覆盖 */
    private static final String CPOS_URL = "https://cpos.service-host.example/cpos/app";

    /** 用户已选择忽略本次版本更新 */
    public static boolean isUpdate = false;

    /**
     * 以 JSON 作为请求体发送
     *
     * @return 服务器返回的 JSON，无应答时返回 null
     */
    public static JSONObject newPost(JSONObject param) {
        return send(param.toString(), "application/json;charset=utf-8");
    }

    /**
     * 以表单（url-encoded）发送
     *
     * @return 服务器返回的 JSON，无应答时返回 null
     */
    public static JSONObject post(List<NameValuePair> params) {
        StringBuilder body = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // The separator goes before every pair except the first.
                if (body.length() > 0) {
                    body.append('&');
                }
                // A null value is sent as empty, so a pair named a with a null value becomes "a=".
                // A null name makes encode throw, which the catch turns into a null return.
                String value = pair.getValue() == null ? "" : pair.getValue();
                // Names and values are encoded separately, so a value of "a&b c" is sent as
                // a%26b+c and cannot split the form.
                body.append(URLEncoder.encode(pair.getName(), "UTF-8"))
                        .append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return send(body.toString(), "application/x-www-form-urlencoded;charset=utf-8");
    }

    private static JSONObject send(String body, String contentType) {
        HttpURLConnection conn = null;
        try {
            // The property is read on every call, so a change to cpos.url applies to the next
            // request.
            URL url = new URL(System.getProperty("cpos.url", CPOS_URL));
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(20000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            byte[] data = body.getBytes("UTF-8");
            // The length is the UTF-8 byte count, not the string length: two Chinese characters
            // give 6 bytes. It has to be set before getOutputStream is called.
            conn.setFixedLengthStreamingMode(data.length);
            OutputStream os = conn.getOutputStream();
            try {
                os.write(data);
            } finally {
                os.close();
            }
            // Asking for the response code completes the request. Any status other than 200,
            // including other 2xx codes, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream is = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[4096];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                is.close();
            }
            // The reply is always decoded as UTF-8. Trimming makes a reply of only whitespace
            // count as empty.
            String reply = out.toString("UTF-8").trim();
            if (reply.length() == 0) {
                return null;
            }
            // A reply that is not a JSON object, such as an array, throws JSONException, which the
            // catch turns into null.
            return new JSONObject(reply);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

}
