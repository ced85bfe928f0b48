// Stand-in for the WeChat SDK's IWXAPI (not served): WeChat is never installed here, so no payment
// request is sent and nothing is ever paid.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelpay.PayReq;

public interface IWXAPI {
    boolean isWXAppInstalled();

    boolean registerApp(String appId);

    boolean sendReq(PayReq req);
}
