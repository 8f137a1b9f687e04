package com.obraria.android.util;

import com.obraria.android.entity.UserInfo;

/**
 * The signed-in user, set at login (LoginActivity) or from the saved login (WelcomeActivity).
 */
public class UserSession {
    public static UserInfo currentUser;
}
