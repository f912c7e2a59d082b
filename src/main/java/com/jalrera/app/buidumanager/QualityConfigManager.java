/*
 * Holds the thresholds of one quality level in a lazily created singleton. readQualityFile reads
 * the whole quality_config.json asset, picks the object named after the level index and builds a
 * QualityConfig from it. getConfig then returns that result, or null if the level was out of range
 * or reading or parsing failed. Each read replaces the previous result, so getConfig reflects only
 * the last call.
 */
package com.jalrera.app.buidumanager;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Reads a quality level's thresholds from assets/quality_config.json.
 */
public class QualityConfigManager {

    private static final String QUALITY_FILE = "quality_config.json";
    /** 质量等级在配置文件中的名字，按等级序号排列：0 正常，1 宽松，2 严格 */
    private static final String[] LEVEL_NAMES = {"normal", "loose", "strict"};

    private static QualityConfigManager sInstance;

    private QualityConfig mConfig;

    private QualityConfigManager() {
    }

    /**
     * Synchronized, so two threads that call this first at the same moment still get one shared
     * instance.
     */
    public static synchronized QualityConfigManager getInstance() {
        if (sInstance == null) {
            sInstance = new QualityConfigManager();
        }
        return sInstance;
    }

    /**
     * 读取指定等级的质量参数，读取失败时 getConfig() 返回 null
     */
    public void readQualityFile(Context context, int qualityLevel) {
        // Cleared first, so a rejected or failed read never leaves the previous level's config in
        // place.
        mConfig = null;
        // Example: level 1 passes and selects "loose"; -1 or 3 return here and leave the config
        // null.
        if (qualityLevel < 0 || qualityLevel >= LEVEL_NAMES.length) {
            return;
        }
        try {
            InputStream is = context.getAssets().open(QUALITY_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                byte[] buffer = new byte[1024];
                int len;
                // Copies the asset in 1024-byte chunks until read returns -1 at end of stream; the
                // finally closes the stream even when a read throws.
                while ((len = is.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                is.close();
            }
            // Decoding after the whole file is buffered keeps a multibyte UTF-8 character that
            // straddles two chunks intact.
            JSONObject root = new JSONObject(out.toString("UTF-8"));
            JSONObject level = root.getJSONObject(LEVEL_NAMES[qualityLevel]);
            // All thirteen keys are required: getDouble and getInt throw JSONException on a
            // missing or non-numeric value, and the catch below turns that into a null config.
            mConfig = new QualityConfig(
                    (float) level.getDouble("blur"),
                    (float) level.getDouble("minIllum"),
                    (float) level.getDouble("maxIllum"),
                    (float) level.getDouble("leftEyeOcclusion"),
                    (float) level.getDouble("rightEyeOcclusion"),
                    (float) level.getDouble("noseOcclusion"),
                    (float) level.getDouble("mouthOcclusion"),
                    (float) level.getDouble("leftContourOcclusion"),
                    (float) level.getDouble("rightContourOcclusion"),
                    (float) level.getDouble("chinOcclusion"),
                    level.getInt("pitch"),
                    level.getInt("yaw"),
                    level.getInt("roll"));
        } catch (Exception e) {
            e.printStackTrace();
            mConfig = null;
        }
    }

    public QualityConfig getConfig() {
        return mConfig;
    }

}
