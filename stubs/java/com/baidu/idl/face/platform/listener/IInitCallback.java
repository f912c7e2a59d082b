// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), a licensed camera SDK that can't be had here. Only the
// members the app uses: the answer to FaceSDKManager.initialize.
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
