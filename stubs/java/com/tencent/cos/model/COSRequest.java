// Stand-in for the Tencent object storage SDK (com.tencent.cos), which can't be had here. Only the members the app
// calls: the base type of the requests handed to the listeners.
package com.tencent.cos.model;

public class COSRequest {
}
