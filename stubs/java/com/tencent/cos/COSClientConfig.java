// Stand-in for the Tencent object storage SDK (com.tencent.cos), which can't be had here. Only the members the app
// calls: a client's configuration, which keeps the end point it is given.
package com.tencent.cos;

import com.tencent.cos.common.COSEndPoint;

public class COSClientConfig {
    private COSEndPoint endPoint;

    public void setEndPoint(COSEndPoint endPoint) {
        this.endPoint = endPoint;
    }
}
