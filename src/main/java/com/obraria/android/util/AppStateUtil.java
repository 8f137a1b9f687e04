/*
 * Two static checks on whether this app is active, each asking the ActivityManager and matching
 * its entries against context.getPackageName(). isAppInForeground looks for a running process with
 * exactly the package name at foreground importance. isAppOnTop looks through up to 100 running
 * tasks for one whose base activity belongs to this package.
 */
package com.obraria.android.util;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class AppStateUtil {

    /**
     * 判断当前应用程序是否处于前台
     */
    public static boolean isAppInForeground(Context context) {
        // A null context gives false rather than an exception.
        if (context != null) {
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            if (activityManager != null) {
                List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                        .getRunningAppProcesses();
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    // Only a process whose name equals the package name counts; a process whose
                    // name adds a suffix to the package name does not match.
                    if (appProcess.processName.equals(context.getPackageName())) {
                        if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 判断是否有以本应用为根的任务在运行
     */
    public static boolean isAppOnTop(Context context){
        // context must not be null here, since it is used before any check.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> taskInfo=null;
        if(activityManager!=null){
            // Asks for at most 100 tasks; a matching task beyond that count is not seen.
            taskInfo = activityManager.getRunningTasks(100);
        }
        if(taskInfo!=null&&taskInfo.size() > 0){
            for(ActivityManager.RunningTaskInfo task :taskInfo){
                // Matches on the task's base activity, so a task rooted in this app counts even
                // when another activity is on top of it.
                if(task.baseActivity.getPackageName().equals(context.getPackageName())){
                    return true;
                }
            }
        }
        return false;
    }
}
