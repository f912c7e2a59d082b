// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), a licensed camera SDK that can't be had here. Only the
// members the app uses: the liveness actions ExampleApplication.livenessList names.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadRight
}
