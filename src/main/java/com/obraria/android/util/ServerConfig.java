/*
 * Static endpoint and credential settings read by other classes; the fields are public and not
 * final, so any code can change them at runtime.
 */
package com.obraria.android.util;

public class ServerConfig {

    /**
     * apiUrl carries a trailing slash and version path while apiHost has neither, so paths must be
     * joined to match.
     */
    public static String apiUrl = "https://api.f.app.example/v1/";
    public static String apiHost = "https://api.f.app.example";
    public static String frontendUrl = "https://frontend.wap.app.example/";

    /**
     * Host name only, without a scheme, unlike the URLs above.
     */
    public static String imHost = "im.app.example";
    // WeChat web API (sns/oauth2/access_token, sns/userinfo)
    public static String wxApiUrl = "https://api.weixin.qq.com/";
    public static String imAppCode = "9509";

    //前端加密公钥
    public static String rsaPublicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCh3lCfvJTBefElYPzeUKZPuOifn7msEQiQ0h27D6vtxhO7ADxKrfSrAhqQzN/Pj7s+4vgVU3yJNfiNuvtO5LnXDBXdzH86zgbfPz5ROYJIldlNbIO7yQ9qWxh57oS3w+ADszlx23SvvPS8p8wK+mSz28xuOiX870SdW8hR3dF9bQIDAQAB";
    /**
     * Ends with a slash, so object paths are appended without a leading one.
     */
    public static String ossBaseUrl = "https://files.app.example/";
    public static String ossAccessKeyId = "YOUR_OSS_ACCESS_KEY_ID";
    public static String ossAccessKeySecret = "YOUR_OSS_ACCESS_KEY_SECRET";
    public static String apkDownloadUrl = "https://files.app.example/packet/android/app.apk";
}
