// Stand-in for the phone: plays the device's part for the app running under Robolectric. It
// starts the manifest's launcher activity, follows the activities the app starts and finishes,
// and delivers what a user or the system would: taps, typing, back, results, permissions,
// broadcasts, a web page's JavaScript calls and WeChat's answer. Used by the start (Host) and tests.
package com.obraria.host;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

public class Device {
    /** An activity on the back stack, with the request code its starter waits on (-1: none). */
    static class Entry {
        final ActivityController<? extends Activity> controller;
        final int requestCode;
        Entry(ActivityController<? extends Activity> controller, int requestCode) {
            this.controller = controller;
            this.requestCode = requestCode;
        }
        Activity activity() { return controller.get(); }
    }

    public final List<Entry> stack = new ArrayList<>();
    /** Intents that no activity of the app answers (camera, album, crop, dialer...), newest last. */
    public final List<ShadowActivity.IntentForResult> external = new ArrayList<>();
    private int shots;

    public Device() {
        // The system binds services: bindService creates the manifest's service, calls its onBind
        // and hands that binder to the connection (Robolectric's real bound services).
        System.setProperty("robolectric.bindRealServices", "true");
        // the phone's shared storage is mounted (Robolectric's default is "removed")
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // A new app process has a new default EventBus: the last one's main-thread poster may still
        // wait on a message that Robolectric cleared from the main looper, and keeps old subscribers.
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the launcher activity that the manifest names, as the home screen would. */
    public Device launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
            ActivityInfo info = app().getPackageManager().resolveActivity(intent, 0).activityInfo;
            intent.setComponent(new ComponentName(info.packageName, info.name));
        }
        installLauncher();
        gallery();
        open(intent, -1);
        settle(100);
        return this;
    }

    /** The home screen: a launcher whose receiver takes the badge count broadcasts (DefaultBadger's). */
    private void installLauncher() {
        if (!app().getPackageManager().queryBroadcastReceivers(new Intent("android.intent.action.BADGE_COUNT_UPDATE"), 0).isEmpty()) return;
        for (String[] c : new String[][]{{Intent.ACTION_MAIN, "Launcher"}, {"android.intent.action.BADGE_COUNT_UPDATE", "BadgeReceiver"}}) {
            android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
            ri.activityInfo = new ActivityInfo();
            ri.activityInfo.packageName = "com.android.launcher3";
            ri.activityInfo.name = "com.android.launcher3." + c[1];
            Intent i = new Intent(c[0]);
            if (c[0].equals(Intent.ACTION_MAIN)) i.addCategory(Intent.CATEGORY_HOME);
            shadowOf(app().getPackageManager()).addResolveInfoForIntent(i, ri);
        }
    }

    /** The count that the launcher shows on the app's icon (the last badge broadcast; 0 when none). */
    public int badge() {
        int count = 0;
        for (Intent i : shadowOf(app()).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())) count = i.getIntExtra("badge_count", 0);
        }
        return count;
    }

    /** Swipes the app away and taps its icon again: every screen closes, then the launcher activity starts. */
    public Device restart() {
        while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        for (View v : roots()) ((android.view.WindowManager) app().getSystemService(android.content.Context.WINDOW_SERVICE)).removeViewImmediate(v); // dialogs left open
        return launch();
    }

    /** Presses home: the top screen stops, and ActivityManager reports the app's task in the background. */
    public void home() {
        if (top() != null) stack.get(stack.size() - 1).controller.pause().stop();
        setForeground(false);
        settle();
    }

    private boolean background;

    private void setForeground(boolean foreground) {
        background = !foreground;
        android.app.ActivityManager am = (android.app.ActivityManager) app().getSystemService(android.content.Context.ACTIVITY_SERVICE);
        android.app.ActivityManager.RunningTaskInfo task = new android.app.ActivityManager.RunningTaskInfo();
        task.baseActivity = stack.isEmpty() ? null : stack.get(0).activity().getComponentName();
        shadowOf(am).setTasks(task.baseActivity == null ? new ArrayList<>() : java.util.Collections.singletonList(task));
        android.app.ActivityManager.RunningAppProcessInfo p = new android.app.ActivityManager.RunningAppProcessInfo(app().getPackageName(), android.os.Process.myPid(), null);
        p.importance = foreground ? android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf(am).setProcesses(java.util.Collections.singletonList(p));
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        boolean clearTask = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0;
        int launchMode = ActivityInfo.LAUNCH_MULTIPLE;
        try {
            launchMode = app().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        for (int i = stack.size() - 1; i >= 0 && !clearTask; i--) {
            Entry e = stack.get(i);
            if (e.activity().getClass() == cls && (clearTop || launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
                    || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE)) {
                while (stack.size() > i + 1) destroy(stack.remove(stack.size() - 1));
                if (e.activity().isFinishing()) break;
                e.controller.pause().newIntent(intent).resume();
                return;
            }
        }
        if (background) setForeground(true); // the app comes back: its top screen is already stopped
        else if (!stack.isEmpty()) stack.get(stack.size() - 1).controller.pause();
        if (clearTask) while (!stack.isEmpty()) destroy(stack.remove(stack.size() - 1));
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
        stack.add(new Entry(c, requestCode));
        c.setup();
    }

    private void destroy(Entry e) {
        try {
            if (!e.activity().isDestroyed()) e.controller.pause().stop().destroy();
        } catch (RuntimeException ignored) {
            // an activity already paused or stopped by Robolectric
        }
    }

    /** Runs what the app posted and follows started and finished activities until it is quiet. */
    public void settle() {
        settle(600);
    }

    public void settle(long millis) {
        long last = System.currentTimeMillis(), end = last + millis;
        shadowOf(Looper.getMainLooper()).idle();
        follow();
        while (System.currentTimeMillis() < end) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            follow();
        }
    }

    private void follow() {
        boolean changed = true;
        while (changed) {
            changed = false;
            Activity top = top();
            ShadowActivity.IntentForResult next = top != null ? shadowOf(top).getNextStartedActivityForResult() : null;
            Intent plain = shadowOf(app()).getNextStartedActivity(); // the same start, listed twice
            if (next == null && plain != null) next = new ShadowActivity.IntentForResult(plain, -1);
            if (next != null) {
                changed = true;
                Intent intent = next.intent;
                ComponentName cn = intent.getComponent();
                if (cn == null || !cn.getPackageName().equals(app().getPackageName())) {
                    android.content.pm.ResolveInfo ri = app().getPackageManager().resolveActivity(intent, 0);
                    cn = ri != null && ri.activityInfo != null && app().getPackageName().equals(ri.activityInfo.packageName)
                            ? new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name) : null;
                }
                if (cn == null) {
                    external.add(next);
                } else {
                    open(new Intent(intent).setComponent(cn), next.requestCode);
                }
                continue;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                Entry e = stack.get(i);
                if (e.activity().isFinishing() || e.activity().isDestroyed()) {
                    changed = true;
                    stack.remove(i);
                    boolean wasTop = i == stack.size();
                    ShadowActivity s = shadowOf(e.activity());
                    destroy(e);
                    if (wasTop && !stack.isEmpty()) {
                        Entry below = stack.get(stack.size() - 1);
                        if (e.requestCode >= 0) {
                            shadowOf(below.activity()).receiveResult(e.controller.getIntent(), s.getResultCode(), s.getResultIntent());
                        }
                        below.controller.resume();
                    }
                }
            }
        }
        if (top() != null) recordPages(top().getWindow().getDecorView());
    }

    private final java.util.Map<WebView, String> loaded = new java.util.WeakHashMap<>(), shown = new java.util.WeakHashMap<>();

    /** Plays the web views' history: a page that the app loads (not a script) joins it, as on a phone. */
    private void recordPages(View v) {
        if (v instanceof WebView) {
            WebView w = (WebView) v;
            String url = shadowOf(w).getLastLoadedUrl(), page = w.getOriginalUrl();
            if (url != null && !url.startsWith("javascript:") && !url.equals(loaded.put(w, url))) shadowOf(w).pushEntryToHistory(url);
            if (page != null && !page.startsWith("javascript:")) shown.put(w, page);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) recordPages(((ViewGroup) v).getChildAt(i));
        }
    }

    /** The page a web view shows (after the app's loads and going back), or null. */
    public String page(WebView w) {
        return shown.get(w);
    }

    /** The windows on screen, bottom first: activities, dialogs, popups. */
    @SuppressWarnings("unchecked")
    public List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            java.lang.reflect.Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> views = new ArrayList<>();
            for (View v : (List<View>) f.get(global)) if (v.isShown()) views.add(v);
            return views;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The top window: a dialog or popup over the activity, or the activity itself (a popup that takes no focus, a letter tip, lets touches through). */
    public View screen() {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            ViewGroup.LayoutParams lp = roots.get(i).getLayoutParams();
            if (!(lp instanceof android.view.WindowManager.LayoutParams)
                    || (((android.view.WindowManager.LayoutParams) lp).flags & android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) return roots.get(i);
        }
        return top() == null ? null : top().getWindow().getDecorView();
    }

    /** A view by id name or by its shown text, searched in the top window. */
    public View find(String key) {
        View root = screen();
        if (root == null) return null;
        int id = app().getResources().getIdentifier(key, "id", app().getPackageName());
        if (id != 0) {
            View v = findShown(root, id); // two screens (tabs) may hold the same id: the shown one
            if (v == null) v = root.findViewById(id);
            if (v != null) return v;
        }
        return findText(root, key);
    }

    private View findShown(View v, int id) {
        if (!v.isShown()) return null;
        if (v.getId() == id) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View r = findShown(((ViewGroup) v).getChildAt(i), id);
            if (r != null) return r;
        }
        return null;
    }

    private View findText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View r = findText(g.getChildAt(i), text);
                if (r != null) return r;
            }
        }
        return null;
    }

    private View tappable(String key) {
        View v = find(key);
        for (long end = System.currentTimeMillis() + 5000; v == null && System.currentTimeMillis() < end; v = find(key)) {
            settle(100); // a finger waits for what the server has still to bring
        }
        if (v == null) throw new IllegalArgumentException("no view " + key);
        if (!v.isShown() || !v.isEnabled()) throw new IllegalArgumentException(key + " is hidden or disabled");
        return v;
    }

    /** Taps a view a finger could tap: shown and enabled; a text inside a clickable row taps the row. */
    public void tap(String key) {
        View v = tappable(key);
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AdapterView) {
            pickIn((AdapterView<?>) v.getParent(), ((AdapterView<?>) v.getParent()).indexOfChild(v));
        } else {
            v.performClick();
        }
        settle();
    }

    public void longTap(String key) {
        tappable(key).performLongClick();
        settle();
    }

    /** Turns the n-th wheel (NumberPicker, 0 first) of the top window to a value, as a finger would. */
    public void wheel(int n, int value) throws Exception {
        List<android.widget.NumberPicker> wheels = new ArrayList<>();
        collectWheels(screen(), wheels);
        Method turn = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        turn.setAccessible(true);
        turn.invoke(wheels.get(n), value, true); // notifies the wheel's listener, as a turn does
        settle();
    }

    private void collectWheels(View v, List<android.widget.NumberPicker> out) {
        if (v instanceof android.widget.NumberPicker) out.add((android.widget.NumberPicker) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collectWheels(((ViewGroup) v).getChildAt(i), out);
    }

    /** Drags a finger over a view from (x0, y0) to (x1, y1), fractions of its size, in ten moves: a pull, a swipe, a slide on a side bar. */
    public void drag(String key, float x0, float y0, float x1, float y1) {
        View v = tappable(key);
        float w = v.getWidth(), h = v.getHeight();
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0 * w, y0 * h, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 16 * i, android.view.MotionEvent.ACTION_MOVE,
                    (x0 + (x1 - x0) * i / 10) * w, (y0 + (y1 - y0) * i / 10) * h, 0));
        }
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 176, android.view.MotionEvent.ACTION_UP, x1 * w, y1 * h, 0));
        settle();
    }

    public void type(String key, String text) {
        View v = tappable(key);
        v.requestFocus(); // the finger taps the field first
        ((EditText) v).setText(text);
        settle();
    }

    /** Picks the item at a position of a list, grid or recycler view. */
    public void pick(String key, int position) {
        View v = tappable(key);
        if (v instanceof android.support.v4.view.ViewPager) { // the list on the page in view (nearest: its scroll may still run)
            ViewGroup pager = (ViewGroup) v;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (Math.abs(pager.getChildAt(i).getLeft() - pager.getScrollX()) < pager.getWidth() / 2) v = pager.getChildAt(i);
            }
        }
        if (v instanceof AdapterView) {
            pickIn((AdapterView<?>) v, position);
        } else if (v instanceof android.support.v7.widget.RecyclerView) {
            android.support.v7.widget.RecyclerView rv = (android.support.v7.widget.RecyclerView) v;
            rv.scrollToPosition(position);
            rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
            rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
            android.support.v7.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
            if (h == null) throw new IllegalArgumentException("no row " + position);
            h.itemView.performClick();
        } else {
            throw new IllegalArgumentException(key + " is no list");
        }
        settle();
    }

    private void pickIn(AdapterView<?> list, int position) {
        View child = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(child, position, list.getItemIdAtPosition(position));
    }

    public void back() {
        View screen = screen();
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && screen == d.getWindow().getDecorView()) {
            d.onBackPressed();
        } else if (top() != null) {
            top().onBackPressed();
        }
        settle();
    }

    /** Answers the newest request that went outside the app (camera, album, crop...). */
    public void result(int resultCode, Intent data) {
        ShadowActivity.IntentForResult req = external.remove(external.size() - 1);
        if (resultCode == Activity.RESULT_OK) writeOutput(req.intent);
        shadowOf(top()).receiveResult(req.intent, resultCode, data);
        settle();
    }

    /** Plays the camera or crop app: writes the file that the request names (EXTRA_OUTPUT), the crop of its source or a new photo. */
    private void writeOutput(Intent req) {
        Object out = req.getExtras() == null ? null : req.getExtras().get(android.provider.MediaStore.EXTRA_OUTPUT);
        if (!(out instanceof android.net.Uri)) return;
        android.net.Uri o = (android.net.Uri) out; // a file: Uri, or the media store's content: Uri for it
        File dest = "file".equals(o.getScheme()) ? new File(o.getPath()) : android.provider.MediaStore.AUTHORITY.equals(o.getAuthority()) ? gallery().file(o) : null;
        File src = req.getData() == null ? null : new File(req.getData().getPath());
        if (dest == null) return;
        dest.getParentFile().mkdirs();
        try {
            if (src != null && src.isFile() && !src.equals(dest)) {
                java.nio.file.Files.copy(src.toPath(), dest.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                return;
            }
            java.nio.file.Files.write(dest.toPath(), java.util.Base64.getDecoder().decode( // a small grey PNG
                    "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAFCAAAAABd+vKJAAAADklEQVR4nGM4AAUMRDAAo0seATz9XWEAAAAASUVORK5CYII="));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Grants (or denies) what the top activity asked for last and tells it. */
    public void grant(boolean granted) {
        Activity a = top();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        if (req == null) throw new IllegalStateException("no permission asked");
        int[] results = new int[req.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (granted) shadowOf(app()).grantPermissions(req.requestedPermissions);
        external.removeIf(r -> PackageManager.ACTION_REQUEST_PERMISSIONS.equals(r.intent.getAction())); // answered here
        // the request is over, so the activity may ask again (Activity refuses a second request while one is open)
        org.robolectric.util.ReflectionHelpers.setField(a, "mHasCurrentPermissionsRequest", false);
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, results);
        settle();
    }

    public void broadcast(Intent intent) {
        app().sendBroadcast(intent);
        // Robolectric delivers only to registered receivers; the system also runs the manifest's
        for (android.content.pm.ResolveInfo ri : app().getPackageManager().queryBroadcastReceivers(intent, 0)) {
            try {
                ((android.content.BroadcastReceiver) Class.forName(ri.activityInfo.name).newInstance()).onReceive(app(), intent);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        settle();
    }

    /** Calls a method of the page's "Android" bridge, as the page's script would. */
    public Object js(String method, String json) throws Exception {
        WebView web = find(WebView.class, screen());
        if (web == null && top() != null) web = find(WebView.class, top().getWindow().getDecorView());
        if (web == null) throw new IllegalStateException("no web view");
        Object bridge = shadowOf(web).getJavascriptInterface("Android");
        for (Method m : bridge.getClass().getMethods()) {
            if (!m.getName().equals(method)) continue;
            m.setAccessible(true); // the WebView calls the methods of a private bridge class too
            Object r;
            try {
                r = m.getParameterTypes().length == 0 ? m.invoke(bridge) : m.invoke(bridge, json);
            } catch (java.lang.reflect.InvocationTargetException e) {
                // the WebView hands an exception of the method to the page's script as an error
                r = "Error: Java exception was raised during method invocation (" + e.getCause() + ")";
            }
            settle();
            return r;
        }
        throw new IllegalArgumentException("no bridge method " + method);
    }

    /** Taps a link in the shown page: the web view goes to url, which joins its history. */
    public void link(String url) {
        if (web() == null) throw new IllegalStateException("no web view");
        web().loadUrl(url);
        settle();
    }

    /** Starts a screen of the app with the given intent, as another part of the phone would. */
    public void start(Intent intent) {
        open(intent, -1);
        settle();
    }

    /** The web view shown in the top activity, or null. */
    public WebView web() {
        return top() == null ? null : find(WebView.class, top().getWindow().getDecorView());
    }

    /** Plays WeChat: hands the app's WXEntryActivity the sign-in answer that the SDK would deliver. */
    public void wechat(String code) throws Exception {
        Class<?> entry = Class.forName(app().getPackageName() + ".wxapi.WXEntryActivity");
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp resp = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        resp.code = code;
        resp.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        Bundle b = new Bundle();
        resp.toBundle(b);
        open(new Intent().setComponent(new ComponentName(app(), entry)).putExtras(b), -1);
        ((com.tencent.mm.opensdk.openapi.IWXAPIEventHandler) top()).onResp(resp);
        settle();
    }

    private Gallery gallery;

    /** Puts a picture or video file (mime image/... or video/...) into the phone's media store, as the camera would. */
    public void addMedia(File file, String mime, long durationMs) {
        gallery().add(file, mime, durationMs);
    }

    /** The phone's media store, there from the start (the system scans files handed to the camera through it). */
    private Gallery gallery() {
        if (gallery == null) {
            gallery = new Gallery();
            android.content.pm.ProviderInfo info = new android.content.pm.ProviderInfo();
            info.authority = android.provider.MediaStore.AUTHORITY;
            gallery.attachInfo(app(), info);
            org.robolectric.shadows.ShadowContentResolver.registerProviderInternal(android.provider.MediaStore.AUTHORITY, gallery);
        }
        return gallery;
    }

    /** Plays the system's download manager: fetches each queued request to its destination. */
    public void downloads() throws Exception {
        DownloadManager dm = (DownloadManager) app().getSystemService(android.content.Context.DOWNLOAD_SERVICE);
        org.robolectric.shadows.ShadowDownloadManager s = shadowOf(dm);
        for (long id = 0; id <= s.getRequestCount(); id++) { // ids count from 0 after a reset, from 1 before
            DownloadManager.Request r = s.getRequest(id);
            if (r == null) continue;
            org.robolectric.shadows.ShadowDownloadManager.ShadowRequest sr = shadowOf(r);
            if (sr.getStatus() == DownloadManager.STATUS_SUCCESSFUL) continue;
            File dest = new File(sr.getDestination().getPath());
            dest.getParentFile().mkdirs();
            try (InputStream in = new URL(sr.getUri().toString()).openStream(); FileOutputStream out = new FileOutputStream(dest)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            }
            sr.setTotalSize(dest.length());
            sr.setBytesSoFar(dest.length());
            sr.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
        settle();
    }

    @SuppressWarnings("unchecked")
    static <T extends View> T find(Class<T> type, View v) {
        if (v == null || !v.isShown()) return null;
        if (type.isInstance(v)) return (T) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T r = find(type, ((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The shown texts of the top window, one per line, with the id name where there is one. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        collect(screen(), out);
        return out;
    }

    private void collect(View v, List<String> out) {
        if (v == null || !v.isShown()) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String text = t.getText().toString();
            if (text.isEmpty() && t.getHint() != null) text = "(" + t.getHint() + ")";
            String name = v.getId() > 0 ? safeName(v.getId()) : null;
            if (!text.isEmpty() || name != null) out.add((name != null ? name + ": " : "") + text + (v.isEnabled() ? "" : " [disabled]"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private String safeName(int id) {
        try {
            return app().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The latest toast's text (a toast with its own view: the texts in it), or null. */
    public String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null || ShadowToast.getTextOfLatestToast() != null) return ShadowToast.getTextOfLatestToast();
        StringBuilder sb = new StringBuilder();
        java.util.ArrayDeque<View> views = new java.util.ArrayDeque<>(java.util.Collections.singleton(t.getView()));
        while (!views.isEmpty()) {
            View v = views.poll();
            if (v instanceof TextView) sb.append(((TextView) v).getText());
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) views.add(((ViewGroup) v).getChildAt(i));
        }
        return sb.toString();
    }

    /** What the user sees: screen name, texts, latest toast, web page, and a PNG of the screen. */
    public String show(File dir) throws Exception {
        StringBuilder sb = new StringBuilder();
        View screen = screen();
        Activity top = top();
        sb.append("screen: ").append(top == null ? "-" : top.getClass().getSimpleName()).append(background ? " (in the background)" : "");
        if (top != null && screen != top.getWindow().getDecorView()) sb.append(" + window ").append(screen.getClass().getSimpleName());
        sb.append('\n');
        for (String t : texts()) sb.append("  ").append(t).append('\n');
        if (toast() != null) sb.append("toast: ").append(toast()).append('\n');
        if (badge() > 0) sb.append("badge: ").append(badge()).append('\n');
        for (android.app.Notification n : shadowOf((android.app.NotificationManager) app().getSystemService(android.content.Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            sb.append("notification (channel ").append(n.getChannelId()).append("): ").append(n.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)).append('\n');
        }
        WebView web = top == null ? null : find(WebView.class, top.getWindow().getDecorView());
        if (web != null) {
            String last = shadowOf(web).getLastLoadedUrl();
            sb.append("web: ").append(page(web) != null ? page(web) : last).append('\n');
            if (last != null && last.startsWith("javascript:")) sb.append("script: ").append(last).append('\n');
        }
        for (ShadowActivity.IntentForResult r : external) sb.append("outside request ").append(r.requestCode).append(": ").append(r.intent).append('\n');
        if (screen != null && screen.getWidth() > 0 && screen.getHeight() > 0) {
            Bitmap bmp = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bmp));
            dir.mkdirs();
            File png = new File(dir, "screen-" + (++shots) + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            sb.append("png: ").append(png.getPath()).append('\n');
        }
        return sb.toString();
    }
}
