// Stand-in for the Tencent object storage SDK (com.tencent.cos), which can't be had here. Only the members the app
// calls: the outcome of a request, code 0 for success, else an error code and its message.
package com.tencent.cos.model;

public class COSResult {
    public int code;
    public String msg;
}
