/*
 * Compares dot-separated x.y.z version strings part by part as integers, and reads the running
 * package's versionName through PackageManager. The two static methods are independent and share
 * no state.
 */
package com.obraria.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 应用程序版本辅助类
 */
public class AppVersionUtils
{
    /**
     * 是否小于版本号(x.y.z)
     *
     * @param version          应用程序版本字符串
     * @param requiredVersion  比较的版本字符串
     * @return 比较结果
     */
    public static Boolean isVersionLower(String version, String requiredVersion)
    {
        Boolean ret = false;

        // A null or empty string on either side makes the result false.
        if (!TextUtils.isEmpty(version) && !TextUtils.isEmpty(requiredVersion))
        {
            String[] versionItems = version.split("\\.");
            String[] requiredVersionItems = requiredVersion.split("\\.");

            if (versionItems == null || requiredVersionItems == null || versionItems.length != 3 || requiredVersionItems.length != 3)
            {
                ret = false;
            }
            else
            {
                // Parts are compared as numbers, major first, and minor and patch are read only on
                // a tie. So "1.9.0" is lower than "1.10.0" because 9 < 10. A part that is not a
                // decimal integer makes Integer.valueOf throw NumberFormatException.
                int versionX = Integer.valueOf(versionItems[0]);
                int requiredVersionX = Integer.valueOf(requiredVersionItems[0]);

                if (versionX < requiredVersionX)
                {
                    ret = true;
                }
                else if (versionX == requiredVersionX)
                {
                    int versionY = Integer.valueOf(versionItems[1]);
                    int requiredVersionY = Integer.valueOf(requiredVersionItems[1]);

                    if (versionY < requiredVersionY)
                    {
                        ret = true;
                    }
                    else if (versionY == requiredVersionY)
                    {
                        int versionZ = Integer.valueOf(versionItems[2]);
                        int requiredVersionZ = Integer.valueOf(requiredVersionItems[2]);

                        // Equal versions give false, so the check is strictly lower.
                        ret = versionZ < requiredVersionZ;
                    }
                    else
                    {
                        ret = false;
                    }
                }
                else
                {
                    ret = false;
                }
            }
        }

        return ret;
    }

    /**
     * 取应用程序版本信息
     *
     * @param context 上下文
     * @return 应用程序版本信息
     */
    public static String getAppVersion(Context context)
    {
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();

        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        }
        catch (PackageManager.NameNotFoundException ex)
        {
            // If the package lookup fails, the stack trace is printed and null is returned.
            ex.printStackTrace();
        }

        return versionName;
    }
}
