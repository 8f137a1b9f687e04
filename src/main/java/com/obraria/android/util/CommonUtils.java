/*
 * Grab-bag of static UI and formatting helpers: dp/px conversion, epoch-millisecond date
 * formatting and parsing in the default time zone, status and navigation bar handling, SMS and
 * dial intents, clipboard, input checks, logout, and dialog pickers built with the bigkoo
 * pickerview library. The pickers keep their built view in the static fields timePicker and
 * optionsPicker, which their change listeners read to retitle the dialog, so each show method
 * assigns the field before calling show. Picks reach callers through OnPickListener together with
 * the caller's key. isClickAllowed keeps one lastClickTime for all callers.
 */
package com.obraria.android.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnDismissListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bigkoo.pickerview.view.TimePickerView;
import com.obraria.android.R;
import com.obraria.android.request.LogoutRequest;
import com.obraria.android.request.RequestCallback;
import com.obraria.android.websocket.SocketSession;
import com.obraria.android.websocket.WebSocketManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

/**
 * App全局通用的方法
 */
public class CommonUtils
{
    /**
     * Sets the decor view's system UI flags for the style and returns a color resource ID for the
     * caller. "0" lays out under the status bar with stable insets and returns colorRed. "1" also
     * asks for dark status-bar icons (LIGHT_STATUS_BAR) and returns colorWhite. Any other value,
     * null included, leaves the flags alone and returns colorRed. setSystemUiVisibility replaces
     * the whole flag set, so the two branches never add up.
     */
    public static int applyStatusBarStyle(Activity activity, String statusbarStyle)
    {
        if ("0".equals(statusbarStyle)) // 亮色
        {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            return R.color.colorRed;
        }
        else if ("1".equals(statusbarStyle)) // 暗色
        {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            return R.color.colorWhite;
        }

        return R.color.colorRed;
    }

    /**
     * Distinguish quick double click
     */
    private static long lastClickTime;

    /**
     * Multiplies by the display density and adds 0.5 before truncating, which rounds positive
     * results to the nearest pixel. For example, 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dp)
    {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * Inverse of dpToPx with the same rounding: 100 px at density 3 gives 33.33 + 0.5, truncated
     * to 33 dp.
     */
    public static int pxToDp(Context context, float px)
    {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }

    /**
     * 转换成毫秒数
     */
    public static long parseChineseDate(String dateStr)
    {
        // Parses in the default time zone, so the result is local midnight of the given day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        // Fallback value: if parse throws ParseException, the method returns the time at which it
        // was called instead of failing.
        Date date = new Date();
        try
        {
            date = simpleDateFormat.parse(dateStr);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }

        return date.getTime();
    }

    /**
     * theDate must be a decimal string of epoch milliseconds; otherwise new Long throws
     * NumberFormatException. The output uses the default time zone.
     */
    public static String formatDate(String theDate)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Long ltheDate = new Long(theDate);
        Date date = new Date(ltheDate);
        String sdate = sdf.format(date);
        return sdate;
    }

    /**
     * Same conversion as formatDate but with a caller-given pattern. Callers holding a long pass
     * "" + millis to build the string it expects.
     */
    public static String formatTimestamp(String timestamp, String format)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Long ltheDate = new Long(timestamp);
        Date date = new Date(ltheDate);
        String sdate = sdf.format(date);
        return sdate;
    }

    /**
     * The year, month and day helpers format one instant in the default time zone. MM and dd are
     * zero-padded, so March gives "03".
     */
    public static String formatYear(long timestamp)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy");
        Date date = new Date(timestamp);
        String sdate = sdf.format(date);
        return sdate;
    }

    public static String formatMonth(long timestamp)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("MM");
        Date date = new Date(timestamp);
        String sdate = sdf.format(date);
        return sdate;
    }

    public static String formatDay(long timestamp)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd");
        Date date = new Date(timestamp);
        String sdate = sdf.format(date);
        return sdate;
    }

    /**
     * 由Uri取文件路径
     */
    public static String getRealPathFromUri(Context context, Uri uri)
    {
        String path = null;
        if (uri == null)
        {
            return null;
        }
        String scheme = uri.getScheme();
        // A URI with no scheme is treated like a file URI and its path is returned directly.
        if (scheme == null || "file".equals(scheme))
        {
            path = uri.getPath();
        }
        else if ("content".equals(scheme))
        {
            // For content URIs the path comes from the "_data" column of the first row. No cursor,
            // no row or no such column leaves the result null, as does any scheme other than file
            // or content.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
            if (cursor != null)
            {
                if (cursor.moveToFirst())
                {
                    int index = cursor.getColumnIndex("_data");
                    if (index > -1)
                    {
                        path = cursor.getString(index);
                    }
                }
                // The cursor is closed whether or not a row was read.
                cursor.close();
            }
        }
        return path;
    }

    /**
     * Decodes the emoji sheet and passes it to ImageSplitter with the arguments 15, 15, then
     * returns the resulting map unchanged.
     */
    public static HashMap<String, ImageTile> loadEmojiMap(Context context)
    {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // inScaled false keeps the bitmap at the resource's stored pixel size instead of scaling
        // it to the screen density.
        opt.inScaled = false;
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.emojis, opt);
        HashMap<String, ImageTile> map = ImageSplitter.splitBitmap(context, bitmap, 15, 15);

        // Only the call itself is made here; the returned instance is not kept.
        EmojiManager.getInstance(context);

        return map;
    }

    /**
     * 安卓5.0以上可以改变状态栏颜色
     *
     * @param activity
     * @param colorResourceID
     */
    public static void setStatusBarColor(Activity activity, int colorResourceID)
    {
        // Window.setStatusBarColor exists from API 21 on; on older versions nothing happens. The
        // argument is a color resource ID, resolved here, not an ARGB value.
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = activity.getWindow();
            window.setStatusBarColor(activity.getResources().getColor(colorResourceID));
        }
    }

    /**
     * Shared by the three date pickers. Their title-change listeners read this field, so it holds
     * whichever picker was built last.
     */
    static TimePickerView timePicker;

    /**
     * Shows a dialog date picker starting at the current time, with a range from 1 January 1970 to
     * 1 February 2050 (Calendar months are zero-based, so 1 is February). datePickerType 1 shows
     * year, month and day; any other value shows year and month only. The confirmed Date goes to
     * onDatePicked along with the caller's key.
     */
    public static void showDateSelector(Activity activity, int datePickerType, String key, OnPickListener onPickListener, int startDateMonth, int endDateMonth)
    {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 1, 1);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date, View v)
            {
                onPickListener.onDatePicked(key, date);
            }
        });

        timePickerBuilder.setContentTextSize(20);
        timePickerBuilder.setTitleSize(20);
        timePickerBuilder.setSubCalSize(20);
        timePickerBuilder.setSubmitColor(Color.RED);
        timePickerBuilder.setCancelColor(Color.RED);
        timePickerBuilder.setRangDate(startDate, endDate);
        // The six flags switch the year, month, day, hour, minute and second wheels; only the day
        // wheel depends on datePickerType.
        timePickerBuilder.setType(new boolean[]{true, true, (datePickerType == 1), false, false, false});
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.isDialog(true);
        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener()
        {
            @Override
            public void onTimeSelectChanged(Date date)
            {
                // The title follows the wheels as they move. Type 1 shows a full date, type 0
                // shows year and month, and any other type leaves the title unchanged.
                if (datePickerType == 1)
                {
                    timePicker.setTitleText(CommonUtils.formatTimestamp("" + date.getTime(), "yyyy年MM月dd日"));
                }
                else if (datePickerType == 0)
                {
                    timePicker.setTitleText(CommonUtils.formatTimestamp("" + date.getTime(), "yyyy年MM月"));
                }
            }
        });
        // The field must be assigned before show so that the change listener, which reads it,
        // retitles this picker.
        timePicker = timePickerBuilder.build();
        timePicker.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(Object o)
            {
            }
        }).show();

    }

    /**
     * 退出登录，targetClass不为空时跳转到该页面并关闭当前页面
     */
    public static void logout(Activity activity, Class targetClass)
    {
        // Teardown order matters here. The socket is closed and the stored login state and user
        // type are reset first. Then the logout request is sent with the current token, and only
        // after that is the token cleared; clearing it first would send an empty token.
        WebSocketManager.getInstance(activity).disconnect();
        SharedPrefsUtils.putPreference(activity, "login_data", "loginState", false);
        SharedPrefsUtils.putPreference(activity, "main_data", "userType", 0);
        // Both callbacks are empty, so local logout goes on the same way whether the server call
        // succeeds or fails.
        new LogoutRequest().send(SocketSession.getToken(), new RequestCallback()
        {
            @Override
            public void onSuccess()
            {
            }

            @Override
            public void onFailure(String message)
            {
            }
        });
        SocketSession.setToken("");
        // With a null targetClass the caller stays on the current activity.
        if (targetClass != null)
        {
            activity.startActivity(new Intent(activity, targetClass));
            activity.finish();
        }
    }

    /**
     * Same dialog as showDateSelector, but with wheels from year through minute, a range starting
     * 1 January 2013, and a title in the form yyyy-MM-dd HH:mm.
     */
    public static void showDateTimeSelector(Activity activity, String key, OnPickListener onPickListener, int startDateMonth, int endDateMonth)
    {
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2013, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, 1, 1);

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date, View v)
            {
                onPickListener.onDatePicked(key, date);
            }
        });

        timePickerBuilder.setContentTextSize(20);
        timePickerBuilder.setTitleSize(20);
        timePickerBuilder.setSubCalSize(20);
        timePickerBuilder.setSubmitColor(Color.RED);
        timePickerBuilder.setCancelColor(Color.RED);
        timePickerBuilder.setRangDate(startDate, endDate);
        timePickerBuilder.setType(new boolean[]{true, true, true, true, true, false});
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.isDialog(true);
        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener()
        {
            @Override
            public void onTimeSelectChanged(Date date)
            {
                timePicker.setTitleText(CommonUtils.formatTimestamp("" + date.getTime(), "yyyy-MM-dd HH:mm"));
            }
        });
        timePicker = timePickerBuilder.build();
        timePicker.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(Object o)
            {
            }
        }).show();

    }

    /**
     * 发送短信
     *
     * @param context
     * @param phone
     * @param content
     */
    public static void sendSms(Context context, String phone, String content)
    {
        // ACTION_SENDTO with an smsto: URI opens an SMS composer addressed to phone, and sms_body
        // fills in the text. The user still has to send it.
        Uri uri = Uri.parse("smsto:" + phone);
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        intent.putExtra("sms_body", content);
        context.startActivity(intent);
    }

    /**
     * 拨打电话
     *
     * @param context
     * @param phone
     */
    public static void dialPhone(Context context, String phone)
    {
        // ACTION_DIAL only fills the dialer with the number; no call is placed.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * Distinguish quick double click
     */
    public static boolean isClickAllowed()
    {
        // lastClickTime is updated on every call, allowed or not, so taps keep being refused while
        // they stay under one second apart. For example, after an allowed call, calls 600 ms and
        // then a further 700 ms later are both refused. The first call is allowed because
        // lastClickTime starts at zero.
        long currentTimeMillis = System.currentTimeMillis();
        long timeD = currentTimeMillis - lastClickTime;
        boolean allowed = false;
        if (timeD >= 1000)
        {
            allowed = true;
        }
        lastClickTime = currentTimeMillis;
        return allowed;
    }

    /**
     * 复制内容到剪贴板
     *
     * @param context
     * @param copyStr 复制的内容
     */
    public static boolean copyToClipboard(Context context, String copyStr)
    {
        // Any exception, including a null clipboard service, is caught and reported as false.
        try
        {
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("Label", copyStr);
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Detects a navigation bar by scanning the decor view's direct children for one whose resource
     * entry name is navigationBarBackground.
     */
    public static boolean hasNavigationBar(Activity activity)
    {
        ViewGroup vp = (ViewGroup) activity.getWindow().getDecorView();
        if (vp != null)
        {
            for (int i = 0; i < vp.getChildCount(); i++)
            {
                vp.getChildAt(i).getContext().getPackageName();
                // Views without an id are skipped, because getResourceEntryName cannot resolve
                // NO_ID.
                if (vp.getChildAt(i).getId() != View.NO_ID)
                {
                    String id = activity.getResources().getResourceEntryName(vp.getChildAt(i).getId());
                    if ("navigationBarBackground".equals(id))
                    {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 获取手机导航栏的高度
     *
     * @param context
     */
    public static int getNavigationBarHeight(Context context)
    {
        // Looks up the framework dimen navigation_bar_height by name and returns it in pixels.
        // This is the configured size and does not depend on whether hasNavigationBar finds a bar.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        //获取NavigationBar的高度
        int height = resources.getDimensionPixelSize(resourceId);
        return height;
    }

    /**
     * 获取状态栏高度
     *
     * @param context
     */
    public static int getStatusBarHeight(Context context)
    {
        // Same by-name lookup, for the framework dimen status_bar_height.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        //获取状态栏高度
        int statusBarHeight = resources.getDimensionPixelSize(resourceId);
        return statusBarHeight;
    }

    /**
     * 让窗口绘制系统栏背景（参数未使用）
     *
     * @param activity
     * @param statusBarBgColorResourceID
     */
    public static void setTranslucentStatusBar(Activity activity, int statusBarBgColorResourceID)
    {

        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = activity.getWindow();

            // This flag lets the window paint the system bar backgrounds, which the color set by
            // setStatusBarColor needs in order to show.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

    }

    /**
     * 获取软件版本名称
     *
     * @param context
     */
    public static String getVersionName(Context context)
    {
        // Same lookup as AppVersionUtils.getAppVersion: on NameNotFoundException the stack trace
        // is printed and null is returned.
        String versionName = null;
        PackageManager packageManager = context.getPackageManager();
        try
        {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }

        return versionName;
    }

    /**
     * 是否为邮箱地址
     */
    public static boolean isEmail(String email)
    {
        // Pattern.matches needs the whole string to match. The local part is alphanumeric runs
        // joined by single - or . characters, each domain label may hold one hyphenated section,
        // and the last label is two or more letters. For example, a.b@x-y.com matches.
        return Pattern.matches("^[a-z0-9A-Z][-|\\.]?[a-z0-9A-Z]+([-|\\.][a-z0-9A-Z]+)*@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$", email);
    }

    /**
     * 是否为以1开头的11位手机号
     */
    public static boolean isMobileNumber(String phone)
    {
        // Exactly eleven ASCII digits, the first of them 1; spaces, a plus sign or a country
        // prefix make it fail.
        return Pattern.matches("^(1)[0-9]{10}$", phone);
    }

    /**
     * 不以http开头的地址补上服务器地址，空地址返回空字符串
     */
    public static String getFullUrl(String url)
    {
        if (!TextUtils.isEmpty(url))
        {
            // The prefix check ignores case and also matches "https". frontendUrl is prepended as is,
            // so "img/a.png" becomes frontendUrl + "img/a.png" with no separator added.
            if (!url.toLowerCase().startsWith("http"))
            {
                url = ServerConfig.frontendUrl + url;
            }
        }
        else
        {
            url = "";
        }
        return url;
    }

    /**
     * 选择年月的接口
     */
    public interface OnPickListener
    {
        /**
         * The date pickers call onDatePicked and showYearMonthPicker calls onYearMonthPicked. key
         * is handed back from the show call, so one listener can serve several fields.
         */
        void onDatePicked(String key, Date date);

        void onYearMonthPicked(String key, String year, String month);
    }

    /**
     * Picker data shared across calls and refilled by showYearMonthPicker. The select listeners
     * index into these lists when the user confirms, not when the dialog opens.
     */
    static List<String> years = new ArrayList<>();
    static List<List<String>> monthsByYear = new ArrayList<>();
    static List<String> months = new ArrayList<>();
    /**
     * Always empty. It is the month list paired with the open-ended last year entry, so that entry
     * has no month items.
     */
    static List<String> emptyDays = new ArrayList<>();

    /**
     * Like timePicker, read by the change listener to retitle the year-month dialog.
     */
    static OptionsPickerView optionsPicker;


    /**
     * 开始年份固定在1970年
     *
     * @param activity
     * @param key
     * @param onPickListener
     */
    public static void showYearMonthPicker(Activity activity, String key, OnPickListener onPickListener)
    {
        // 重复打开时不重复添加数据
        years.clear();
        monthsByYear.clear();
        months.clear();

        // Month labels are "1" to "12", with no zero padding.
        for (int i = 1; i < 13; i++)
        {
            months.add("" + i);
        }

        // Adds one entry per year from 1970 through the current year, each paired with the same
        // months list object.
        for (int i = 1970; i <= Integer.parseInt(CommonUtils.formatTimestamp("" + System.currentTimeMillis(), "yyyy")); i++)
        {
            years.add("" + i);
            monthsByYear.add(months);
        }

        //无限期
        years.add("至今");
        monthsByYear.add(emptyDays);

        OptionsPickerBuilder optionsPickerBuilder = new OptionsPickerBuilder(activity, new OnOptionsSelectListener()
        {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v)
            {
                // The year string goes out as shown, so the open-ended entry arrives as its label
                // text, not a number. The month is taken from months by wheel index.
                onPickListener.onYearMonthPicked(key, years.get(options1), months.get(option2));
            }
        });

        optionsPickerBuilder.isDialog(true);
        // years.size() - 2 is the current year, because the open-ended entry sits after it. The
        // month index is the current month minus one: formatting a March timestamp with "M" gives
        // 3, so the index is 2.
        optionsPickerBuilder.setSelectOptions(years.size() - 2, Integer.parseInt(CommonUtils.formatTimestamp("" + System.currentTimeMillis(), "M")) - 1);
        optionsPickerBuilder.setCyclic(false, false, false);
        optionsPickerBuilder.setSubmitColor(Color.RED);
        optionsPickerBuilder.setCancelColor(Color.RED);
        optionsPickerBuilder.setOptionsSelectChangeListener(new OnOptionsSelectChangeListener()
        {
            @Override
            public void onOptionsSelectChanged(int options1, int option2, int options3)
            {
                // The open-ended entry's title is its label alone; other entries show the year, 年,
                // the month and 月.
                if ("至今".equals(years.get(options1)))
                {
                    optionsPicker.setTitleText("" + years.get(options1));
                }
                else
                {
                    optionsPicker.setTitleText(years.get(options1) + "年" + months.get(option2) + "月");
                }

            }
        });


        optionsPicker = optionsPickerBuilder.build();
        // monthsByYear pairs each years entry with its second-wheel list, so the two lists must
        // stay the same length.
        optionsPicker.setPicker(years, monthsByYear);
        optionsPicker.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(Object o)
            {
            }
        }).show();

    }

    /**
     * 截止日期是当日的日期选择器
     *
     * @param activity
     * @param datePickerType
     * @param key
     * @param onPickListener
     * @param startDateMonth
     * @param endDateMonth
     */
    public static void showDatePickerUntilToday(Activity activity, int datePickerType, String key, OnPickListener onPickListener, int startDateMonth, int endDateMonth)
    {
        // Same as showDateSelector except that the range ends today.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 0, 1);
        Calendar endDate = Calendar.getInstance();
        String y = CommonUtils.formatYear(System.currentTimeMillis());
        String m = CommonUtils.formatMonth(System.currentTimeMillis());
        String d = CommonUtils.formatDay(System.currentTimeMillis());
        // formatMonth gives a zero-padded string such as "03". Integer.valueOf reads it as 3, and
        // the minus one turns it into Calendar's zero-based month, index 2 for March.
        endDate.set(Integer.valueOf(y), Integer.valueOf(m) - 1, Integer.valueOf(d));

        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(activity, new OnTimeSelectListener()
        {
            @Override
            public void onTimeSelect(Date date, View v)
            {
                onPickListener.onDatePicked(key, date);
            }
        });

        timePickerBuilder.setContentTextSize(20);
        timePickerBuilder.setTitleSize(20);
        timePickerBuilder.setSubCalSize(20);
        timePickerBuilder.setSubmitColor(Color.RED);
        timePickerBuilder.setCancelColor(Color.RED);
        timePickerBuilder.setRangDate(startDate, endDate);
        timePickerBuilder.setType(new boolean[]{true, true, (datePickerType == 1), false, false, false});
        timePickerBuilder.setDate(selectedDate);
        timePickerBuilder.isDialog(true);
        timePickerBuilder.setTimeSelectChangeListener(new OnTimeSelectChangeListener()
        {
            @Override
            public void onTimeSelectChanged(Date date)
            {
                if (datePickerType == 1)
                {
                    timePicker.setTitleText(CommonUtils.formatTimestamp("" + date.getTime(), "yyyy年MM月dd日"));
                }
                else if (datePickerType == 0)
                {
                    timePicker.setTitleText(CommonUtils.formatTimestamp("" + date.getTime(), "yyyy年MM月"));
                }
            }
        });
        timePicker = timePickerBuilder.build();
        timePicker.setOnDismissListener(new OnDismissListener()
        {
            @Override
            public void onDismiss(Object o)
            {
            }
        }).show();

    }

    /**
     * 将“1970-11”这样格式的时间转成时间戳
     *
     * @param data
     */
    public static String parseYearMonth(String data)
    {
        // Parses in the default time zone to local midnight on the first of the month, so
        // "1970-11" becomes 1 November 1970 00:00 local time. The result is returned as a decimal
        // millisecond string, or null on ParseException.
        String timeInMillis = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
        try
        {
            Date date = simpleDateFormat.parse(data);
            timeInMillis = String.valueOf(date.getTime());
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return timeInMillis;
    }
}
