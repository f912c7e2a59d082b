// Stand-in for the Tencent object storage SDK (com.tencent.cos), which can't be had here. Only the members the app
// calls: the outcome of an upload; source_url is the URL that loads the stored object.
package com.tencent.cos.model;

public class PutObjectResult extends COSResult {
    public String source_url;
}
