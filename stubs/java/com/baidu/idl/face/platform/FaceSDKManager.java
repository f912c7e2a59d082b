// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), a licensed camera SDK that can't be had here. Only the
// members the app uses. It keeps the FaceConfig it is given. Its licence check stays in force and always
// refuses: no licence can be had here, so initialize answers initFailure whatever it is given; no key is made.
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {
    /** The licence could not be verified. */
    private static final int ERROR_NO_LICENSE = 11;

    private static FaceSDKManager instance;

    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static synchronized FaceSDKManager getInstance() {
        if (instance == null) {
            instance = new FaceSDKManager();
        }
        return instance;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig faceConfig) {
        this.faceConfig = faceConfig;
    }

    /**
     * Checks the licence licenseId / licenseFile. No licence for this SDK exists here, so the check
     * always refuses and the SDK stays uninitialised.
     */
    public void initialize(Context context, String licenseId, String licenseFile, IInitCallback callback) {
        if (callback != null) {
            callback.initFailure(ERROR_NO_LICENSE, "人脸识别SDK没有授权（无license），初始化失败: " + licenseId);
        }
    }
}
