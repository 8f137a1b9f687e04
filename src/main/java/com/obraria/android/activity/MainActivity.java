/*
 * Runs the main screen: a bottom RadioGroup of three tabs drives a FragmentSwitcher over the IM,
 * project and mine fragments, and the screen also checks for a newer app version and downloads it.
 * onCreate parses the stored login JSON into userInfo, then initComponents builds the tabs,
 * fragments and bar animations. When a user is present, onCreate also registers the push id,
 * requests the version and connects the websocket. currentTab is the shared state: tab clicks,
 * setShowTab and handler message 10 keep it, the checked button and the shown fragment in step.
 * Activity results, permission results and new intents go to the fragment it names.
 */
package com.obraria.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.obraria.android.DdApplication;
import com.obraria.android.R;
import com.obraria.android.download.DownloadDialog;
import com.obraria.android.download.DownloadTask;
import com.obraria.android.entity.UserInfo;
import com.obraria.android.fragment.ImFragment;
import com.obraria.android.fragment.MineFragment;
import com.obraria.android.fragment.ProjectFragment;
import com.obraria.android.listener.AppStatusCallback;
import com.obraria.android.mycustom.CommonAlertDialog;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.presenter.VersionPresenter;
import com.obraria.android.util.AppVersionUtils;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.FragmentSwitcher;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.util.SharedPrefsUtils;
import com.obraria.android.util.SoftKeyboardWorkaround;
import com.obraria.android.websocket.JWebSocketClientService;
import com.obraria.android.websocket.WebSocketManager;
import com.obraria.android.wxapi.CharsetUtil;
import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both AppStatusCallback methods hand their work to runOnUiThread before touching views or
 * starting activities.
 */
public class MainActivity extends BaseActivity implements AppStatusCallback {

    @BindView(R.id.fl_fragment)
    FrameLayout flFragment;

    @BindView(R.id.rg_group)
    RadioGroup rgGroup;

    /**
     * Container whose visibility the bar animations, hideAnimBar and showAnimBar toggle.
     */
    @BindView(R.id.ll_anim)
    LinearLayout llAnim;

    @BindView(R.id.root_linear)
    LinearLayout root_linear;

    /**
     * Keys "1", "2" and "3" map to the three fragments, and each key is the tab index plus one.
     */
    private FragmentSwitcher fragmentSwitcher;
    private ImFragment imFragment;
    private ProjectFragment projectFragment;
    private MineFragment mineFragment;
    private DownloadDialog downloadDialog;
    /**
     * Presenter for push registration and version checks. It is created at the end of
     * initComponents, and onDestroy clears its view.
     */
    VersionPresenter pushRegistrar;
    /**
     * hideBarAnimation slides the bar down 26 dp and then empties the tabs; showBarAnimation
     * rebuilds the tabs and slides the bar back up.
     */
    private TranslateAnimation hideBarAnimation, showBarAnimation;

    /**
     * Parsed from stored login JSON in onCreate. It is null when nothing is stored, and then push,
     * version and websocket setup are skipped.
     */
    private UserInfo userInfo;

    /**
     * Built on the main thread with no Looper argument, so it binds to the main looper and
     * handleMessage runs there, which lets updates sent from the download thread touch the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 254: {
                    // obj must hold an Integer, because the cast unboxes it into the progress
                    // value.
                    int progress = (int) msg.obj;
                    // downloadDialog exists here because startDownload calls showDownloadDialog
                    // before starting the task.
                    downloadDialog.setProgress(progress);
                }
                break;
                case 252:
                    // Sets the bar to full before closing the dialog, then shows a completion
                    // toast.
                    downloadDialog.setProgress(100);
                    dismissDownloadDialog();
                    Toast.makeText(MainActivity.this, "下载任务已经完成！", Toast.LENGTH_SHORT).show();
                    break;
                case 256:
                    showDownloadDialog();
                    break;
                case 253:
                    dismissDownloadDialog();
                    break;
                case 10://选中当前底部tab按钮
                    ((RadioButton) rgGroup.getChildAt(currentTab)).setChecked(true);
                    break;
            }
        }
    };

    /**
     * Creates one dialog lazily and reuses it; the isShowing check stops repeated calls from
     * showing it twice.
     */
    private void showDownloadDialog() {
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }

    /**
     * Tab key to fragment, filled in initComponents and handed to FragmentSwitcher.
     */
    private HashMap<String, Fragment> fragmentMap = new HashMap<>();

    @SuppressLint({"NewApi", "ResourceAsColor", "ResourceType"})
    private void initTabs() {
        String[] strings = null;

        // 从本地获取用户存储的前一次的用户类型字段
        Integer userType = (Integer) SharedPrefsUtils.getPreference(MainActivity.this, "main_data", "userType", 0);

        // 0 is the default when nothing is stored. Only then is userInfo read, and the choice is
        // saved as 1 (platform, "工作中心") or 2 ("项目中心"). Later runs use the stored value, and
        // anything other than 1 (also 0 with no stored userInfo) gets the "项目中心" labels.
        if (userType == 0 && null != userInfo) {//int默认为0
            if (!userInfo.isPlatform()) {
                strings = new String[]{"沟通协作", "项目中心", "我的"};
                SharedPrefsUtils.putPreference(this, "main_data", "userType", 2);
            } else {
                strings = new String[]{"沟通协作", "工作中心", "我的"};
                SharedPrefsUtils.putPreference(this, "main_data", "userType", 1);
            }
        } else if (userType == 1) {
            strings = new String[]{"沟通协作", "工作中心", "我的"};
        } else {
            strings = new String[]{"沟通协作", "项目中心", "我的"};
        }

        // Button ids are the array indexes 0..2, which is why rgGroup.check(1), the listener's
        // switch and getChildAt(currentTab) all work with plain indexes.
        for (int i = 0; i < strings.length; i++) {
            RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.tabmenu_radiobutton, rgGroup, false);
            radioButton.setId(i);
            radioButton.setText(strings[i]);

            // The icon is picked by label text, so the project and work labels share one icon.
            if ("沟通协作".equals(strings[i])) {
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.drawable_daohang_seconod), null, null);
            } else if ("项目中心".equals(strings[i]) || "工作中心".equals(strings[i])) {
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.drawable_daohang_third), null, null);
            } else if ("我的".equals(strings[i])) {
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.drawable_daohang_four), null, null);
            } else {
                radioButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.drawable_daohang_first), null, null);
            }

            // set drawable bounds
            Drawable[] drawables = radioButton.getCompoundDrawables();
            // Resizes the top drawable to 24×24 dp. Unlike the WithIntrinsicBounds call above,
            // setCompoundDrawables keeps these bounds.
            Rect rect = new Rect(0, 0, CommonUtils.dpToPx(this, 24), CommonUtils.dpToPx(this, 24));
            // Index 1 of getCompoundDrawables is the top drawable, the only one set above.
            drawables[1].setBounds(rect);
            radioButton.setCompoundDrawables(null, drawables[1], null, null);
            // Appends without clearing, so rgGroup must be empty first. The hide animation's end
            // handler removes all buttons before the show animation rebuilds them.
            rgGroup.addView(radioButton);
        }
    }

    /**
     * Does nothing when the dialog was never created or is already hidden.
     */
    private void dismissDownloadDialog() {
        if (downloadDialog != null && downloadDialog.isShowing())
            downloadDialog.dismiss();
    }

    /**
     * Shows the dialog, then runs DownloadTask on a new thread and passes it the handler, so its
     * messages are handled on the main thread.
     */
    private void startDownload() {
        showDownloadDialog();
        DownloadTask download = new DownloadTask(MainActivity.this, ServerConfig.apkDownloadUrl, handler);
        Thread thread = new Thread(download);
        thread.start();
    }


    /**
     * Index of the selected tab, 0..2. It starts at 1 to match rgGroup.check(1) and the switcher's
     * first key "2".
     */
    private int currentTab = 1;

    @SuppressLint("ResourceType")
    private void initComponents() {

        CharsetUtil.wxAuthScreen = 2;
        // Pairs with unregister in onDestroy; while registered, onEventMainThread_msg receives
        // posted strings.
        EventBus.getDefault().register(this);
        ((DdApplication) getApplication()).addActivity(this);

        // Reads userInfo, so onCreate must set it before calling initComponents.
        initTabs();

        // This check runs before the listener is attached, so it switches no fragment; the
        // switcher starts on key "2" by itself.
        rgGroup.check(1);
        rgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                Log.e("onCheckedChanged", "checkedId=" + checkedId + "," + group.getCheckedRadioButtonId() + "," + ((RadioButton) group.findViewById(checkedId)).getText());
                ((RadioButton) group.findViewById(checkedId)).setChecked(true);
                // Each case sets currentTab, switches to key index+1 and sets the application's
                // initialized flag, which is false only for tab 0.
                switch (checkedId) {
                    case 0:
                        currentTab = 0;
                        fragmentSwitcher.switchTo("1");

                        DdApplication.getInstance().setInitialized(false);
                        break;
                    case 1:
                        currentTab = 1;
                        fragmentSwitcher.switchTo("2");

                        DdApplication.getInstance().setInitialized(true);
                        break;
                    case 2:
                        currentTab = 2;
                        fragmentSwitcher.switchTo("3");

                        DdApplication.getInstance().setInitialized(true);
                        break;

                }
            }
        });
        imFragment = new ImFragment();
        projectFragment = new ProjectFragment();
        mineFragment = new MineFragment();

        fragmentMap.put("1", imFragment);
        fragmentMap.put("2", projectFragment);
        fragmentMap.put("3", mineFragment);

        // The last argument is the key shown first, and it matches currentTab = 1.
        fragmentSwitcher = new FragmentSwitcher(this, fragmentMap, R.id.fl_fragment, "2");

        // Matches the starting tab 1, for which the listener also sets true.
        DdApplication.getInstance().setInitialized(true);

        // Y runs from 0 to +26 dp in absolute pixels, so the bar slides down by that amount.
        hideBarAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, CommonUtils.dpToPx(this, 26));

        hideBarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Emptying rgGroup here lets the show animation's initTabs add fresh buttons
                // without duplicates.
                llAnim.setVisibility(View.GONE);
                rgGroup.removeAllViews();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        hideBarAnimation.setDuration(500); // duration in ms
        hideBarAnimation.setFillAfter(true); // if you want to keep the final position

        // The reverse of the hide slide: it starts 26 dp down and ends at 0.
        showBarAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, CommonUtils.dpToPx(this, 26),
                Animation.ABSOLUTE, 0.0f);

        showBarAnimation.setDuration(500); // duration in ms
        showBarAnimation.setFillAfter(true);

        showBarAnimation.setAnimationListener(new Animation.AnimationListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onAnimationStart(Animation animation) {

                // Rebuilds the buttons from the stored userType before the bar becomes visible
                // again.
                initTabs();

                llAnim.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                llAnim.setVisibility(View.VISIBLE);
                Log.e("MainActivity", "onAnimationEnd: 当前应该显示第" + currentTab);
                // Message 10 checks the button at currentTab after the rebuild. Checking a child
                // runs the change listener for that index, which switches to its fragment.
                handler.obtainMessage(10).sendToTarget();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

        // Created last because onCreate uses it as soon as initComponents returns.
        pushRegistrar = new VersionPresenter(this);
    }

    @Override
    public void onVersionSuccess(final String data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only an installed version lower than the version string in data opens the
                // upgrade dialog; confirming it leads to the permission check and then the
                // download.
                if (AppVersionUtils.isVersionLower(AppVersionUtils.getAppVersion(getApplicationContext()), data)) {
                    CommonAlertDialog commonAlertDialog =
                            new CommonAlertDialog(MainActivity.this, "发现新版本", "", new CommonAlertDialog.AlertListener() {
                                @Override
                                public void onConfirm() {
                                    requestStoragePermission();
                                }
                            }, "立即升级", "暂不升级");
                    commonAlertDialog.show();
                }
            }
        });
    }

    @Override
    public void onTokenExpired(String code) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only code "0" logs out to LoginActivity; any other code is ignored.
                if ("0".equals(code)) {
                    CommonUtils.logout(MainActivity.this, LoginActivity.class);
                }
            }
        });
    }

    public void setProjectTabName(int res) {//1:工作中心 其他:项目中心
        Log.e("MainActivity", "setProjectTabName: 当前状态tab" + res);
        // Child 1 is the middle tab. getChildAt returns null while rgGroup is empty, which is the
        // case between the hide animation's end and the next rebuild.
        RadioButton btnCompoent = (RadioButton) rgGroup.getChildAt(1);
        btnCompoent.setText(res == 1 ? "工作中心" : "项目中心");
        // Passes the same value on, so the fragment and the tab label agree.
        projectFragment.changeUserType(res);
    }

    /**
     * type (0..2) becomes currentTab and, plus one as a string, the switcher key. Message 10 then
     * syncs the checked button.
     */
    public void setShowTab(int type) {
        Log.e("MainActivity", "setShowTab:切换底部导航 " + type);
        currentTab = type;
        fragmentSwitcher.switchTo(type + 1 + "");

        // Same rule as the tab listener: false only for tab 0.
        DdApplication.getInstance().setInitialized(type != 0);

        handler.obtainMessage(10).sendToTarget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results arriving while tab 0 is selected are not forwarded.
        if (1 == currentTab) {
            projectFragment.onActivityResult(requestCode, resultCode, data);
        } else if (2 == currentTab) {
            mineFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Only a visible fragment is asked, the mine fragment first, and a true return consumes
        // the back press.
        if (mineFragment != null && mineFragment.isVisible() && mineFragment.onBackPressed()) {
            return;
        }
        if (projectFragment != null && projectFragment.isVisible() && projectFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);

        SoftKeyboardWorkaround.assist(this);

        // A missing preference gives "", which Gson parses to null.
        String userInfoStr = (String) SharedPrefsUtils.getPreference(MainActivity.this, "login_data", "userInfo", "");
        userInfo = new Gson().fromJson(userInfoStr, UserInfo.class);

        initComponents();

        if (null != userInfo) {/** 检测app版本号 */
            // Pairs the JPush registration id with the user's auth key.
            String jgPushId = JPushInterface.getRegistrationID(getApplicationContext());
            pushRegistrar.registerPushId(jgPushId, userInfo.getAuthKey());

            pushRegistrar.checkVersion("2", userInfo.getAuthKey());

            WebSocketManager.getInstance(this).connect(this, userInfo.getAuthKey());
        }
        // Binds through the application context using the application's shared connection, whether
        // or not a user is stored.
        getApplication().bindService(new Intent(this, JWebSocketClientService.class), ((DdApplication) getApplication()).conn, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initComponents.
        EventBus.getDefault().unregister(this);
        pushRegistrar.setView(null);
    }

    /**
     * Runs on the main thread. A notice whose type is kickOut logs out and toasts the message, and
     * a pings event reconnects the websocket with the stored auth key. Empty strings are ignored,
     * and invalid JSON is caught and printed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread_msg(String msg) {
        Log.e("MainActivity", "getData:Mainactivty " + msg);
        if (!TextUtils.isEmpty(msg)) {
            try {
                JSONObject jsonObject = new JSONObject(msg);
                String event = jsonObject.getString("event");
                if ("notice".equals(event)) {
                    JSONObject messageData = jsonObject.getJSONObject("messageData");
                    String type = messageData.getString("type");
                    if ("kickOut".equals(type)) {
                        Log.e("MainActivity", "setNoticeShow: ");
                        CommonUtils.logout(this, LoginActivity.class);
                        ToastUtil.getInstance(this).showCustomToast(messageData.getString("message") + "");
                    }
                } else if ("pings".equals(event)) {
                    WebSocketManager.getInstance(this).connect(this, userInfo.getAuthKey());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onNewIntent(Intent intent
    ) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the new intent; only tab 2's fragment also
        // receives it.
        setIntent(intent);

        if (2 == currentTab) {
            mineFragment.onWxAuthIntent(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to the current tab's fragment first, then handles request 250 here.
        if (2 == currentTab) {
            mineFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (1 == currentTab) {
            projectFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        switch (requestCode) {
            // Re-checks both permissions instead of reading grantResults. The download starts only
            // when both are granted, and a denial does nothing.
            case 250:
                if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    startDownload();
                }
                break;
            default:
        }
    }


    /**
     * Downloads at once when both storage permissions are held; otherwise requests both under code
     * 250, and onRequestPermissionsResult resumes from there.
     */
    public void requestStoragePermission() {
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        } else {
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    250);
        }
    }

    /**
     * Changes visibility directly, without the slide animations and without rebuilding the tabs.
     */
    public void hideAnimBar() {
        Log.e("MainActivity", "toDown: 应该下去");
        llAnim.setVisibility(View.GONE);
    }

    public void showAnimBar() {
        Log.e("MainActivity", "toUp: 应该上来");
        llAnim.setVisibility(View.VISIBLE);
    }
}
