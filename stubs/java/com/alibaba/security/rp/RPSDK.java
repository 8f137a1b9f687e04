// Stand-in for Alibaba's real-person verification SDK (com.alibaba.security.rp.RPSDK; identity service,
// not served). Plain stand-in: start() reports AUDIT_PASS for a non-empty token and AUDIT_FAIL otherwise,
// on the main thread.
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class RPSDK {

    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_NOT }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code);
    }

    public static void initialize(Context context) {
    }

    public static void start(final String token, Context context, final RPCompletedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                boolean pass = !TextUtils.isEmpty(token);
                listener.onAuditResult(pass ? AUDIT.AUDIT_PASS : AUDIT.AUDIT_FAIL, pass ? "1" : "-1");
            }
        });
    }
}
