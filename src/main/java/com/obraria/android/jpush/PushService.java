/*
 * Extends JCommonService without overrides, so the JPush SDK's behaviour runs unchanged.
 */
package com.obraria.android.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService{


}
