// Stand-in for the Baidu face SDK (com.baidu.idl.face.platform), a licensed camera SDK that can't be had here. Only the
// members the app uses: Base64 decoding, with android.util.Base64's flags (2 = NO_WRAP).
package com.baidu.idl.face.platform.utils;

import android.util.Base64;

public class Base64Utils {

    public static byte[] decode(String str, int flags) {
        return Base64.decode(str, flags);
    }
}
