// Stand-in for the WeChat SDK's PayReq (com.tencent.mm.opensdk:wechat-sdk-android), not served.
package com.tencent.mm.opensdk.modelpay;

public class PayReq {
    public String appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign;
}
