// Stand-in for the Tencent object storage SDK (com.tencent.cos), which can't be had here. Only the members the app
// calls: the region a client is configured for (kept by COSClientConfig; the local store has no regions).
package com.tencent.cos.common;

public enum COSEndPoint {
    COS_GZ
}
