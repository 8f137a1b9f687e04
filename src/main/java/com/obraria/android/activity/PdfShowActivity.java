/*
 * Shows a remote file chosen by its extension. A PDF is downloaded and rendered in PDFView, an
 * xlsx file opens in a WebView through the online Office viewer, an mp4 is downloaded to external
 * storage and looped in a VideoView, and anything else is loaded as an image with Glide. onCreate
 * binds the views and calls requestStoragePermission. That method runs loadDocument at once when
 * both storage permissions are held, or later after onRequestPermissionsResult reports a grant for
 * request code 1000. Video download events reach the UI through messageHandler, and PDF download
 * events through runOnUiThread.
 */
package com.obraria.android.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obraria.android.R;
import com.obraria.android.util.DownloadUtil;
import com.obraria.android.util.ServerConfig;
import com.obraria.android.mycustom.ToastUtil;
import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;
import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.listener.OnDrawListener;
import com.joanzapata.pdfview.listener.OnLoadCompleteListener;
import com.joanzapata.pdfview.listener.OnPageChangeListener;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three PDFView listener interfaces so showPdf can register the activity itself;
 * the callbacks below only log.
 */
public class PdfShowActivity extends Base375Activity implements OnPageChangeListener, OnLoadCompleteListener, OnDrawListener {
    @BindView(R.id.pdfView)
    PDFView pdfView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title_top_navigation)
    TextView tvTitleTopNavigation;
    @BindView(R.id.ll_return)
    LinearLayout llReturn;
    @BindView(R.id.iv_image)
    ImageView ivImage;
    @BindView(R.id.data_linear)
    LinearLayout data_linear;
    @BindView(R.id.pdf_relative)
    RelativeLayout pdf_relative;
    @BindView(R.id.pdf_progress)
    RingProgressBar pdf_progress;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.video_back)
    ImageView video_back;
    /**
     * 加载中进度条
     */
    @BindView(R.id.progress_bar)
    RingProgressBar progressBar;
    @BindView(R.id.video_layout)
    RelativeLayout video_layout;
    /**
     * Created only by showOfficeDocument and otherwise left null, which onDestroy checks before
     * cleanup.
     */
    WebView webView;
    /**
     * Set by the PDF download's onProgress: true after a positive report, false after zero or
     * less. onSuccess shows the PDF only while it is true; it starts true, so a download that
     * reports no progress still displays.
     */
    boolean downloading = true;
    /**
     * 主线程 处理消息线程
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    String path = (String) msg.obj;
                    playVideo(path);
                    break;

                case 2:
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    // Failure also hides the spinner and reveals the video view, so the layout
                    // ends the same as on success, just without playback.
                    ToastUtil.getInstance(PdfShowActivity.this).showCustomToast("视频失效");
                    break;

                case 3:
                    int progress = (Integer) msg.obj;
                    progressBar.setProgress(progress);
                    // The video view stays hidden while progress messages arrive; message 1 or 2
                    // makes it visible again.
                    videoView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    //显示PDF文件
    private void showPdf(File file) {
        // The Configurator only collects options, and nothing is rendered until load() runs at the
        // end. This activity is the page-change, load and draw listener.
        PDFView.Configurator configurator = pdfView.fromFile(file);
        configurator.defaultPage(1);
        configurator.onPageChange(this);
        configurator.onLoad(this);
        configurator.onDraw(this);
        configurator.showMinimap(false);
        configurator.swipeVertical(true);
        configurator.enableSwipe(true);
        configurator.load();
    }

    /**
     * Downloads into the "obraria" folder under external storage and reports every outcome through
     * messageHandler.
     */
    private void downloadVideo(String videoUrl) {
        //获取要下载的文件名
        String fileName = DownloadUtil.getInstance().getFileNameFromUrl(videoUrl);

        // 获取文件存储在SD卡上的对象
        File file = new File(Environment.getExternalStorageDirectory() + "/obraria", fileName);
        //存在擦除，再下载
        if (!file.exists() || file.delete()) {
            DownloadUtil.getInstance().download(""+videoUrl, "obraria", new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(File file) {
                    String path = file.getAbsolutePath();
                    android.util.Log.e("PdfShowActivity", "onDownloadSuccess: " + path);
                    //直接播放
                    messageHandler.obtainMessage(1, path).sendToTarget();
                }

                @Override
                public void onProgress(int progress) {
                    android.util.Log.e("PdfShowActivity", "onDownloading: " + progress);
                    messageHandler.obtainMessage(3, progress).sendToTarget();
                }

                @Override
                public void onFailure() {
                    android.util.Log.e("PdfShowActivity", "onDownloadFailed: ");
                    messageHandler.obtainMessage(2).sendToTarget();
                }
            });
        }
    }

    // Microsoft Excel文档在线预览
    private void showOfficeDocument(String fileUrl) {
        // Built with the application context and inserted at index 0 of data_linear, so it comes
        // before that layout's other children. loadDocument hides the other content views before
        // calling this method.
        webView = new WebView(getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        data_linear.addView(webView, 0);

        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        // A plain WebViewClient keeps page navigation inside this WebView instead of handing it to
        // an external browser.
        webView.setWebViewClient(new WebViewClient());

        WebSettings webSetting = webView.getSettings();
        webView.getSettings().setAllowFileAccess(true);  //设置可以访问文件
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true); //支持自动加载图片
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);  //设定支持JavaScript
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(false); // webView 缩放控件不显示
        webSetting.setUseWideViewPort(true); // webView 根据尺寸自动扩大
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true); //开启localStorage

        // The file address is appended as the src parameter, so the viewer service fetches and
        // renders the file rather than this device.
        String viewerUrl = "https://view.officeapps.live.com/op/view.aspx?src=" + fileUrl;

        webView.loadUrl(viewerUrl);
    }

    //权限申请
    private void requestStoragePermission() {
        // Both write and read access are needed, and missing either one triggers a request for
        // both.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permission2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Request code 1000 must match the check in onRequestPermissionsResult, which continues to
        // loadDocument after a grant.
        if (permission != PackageManager.PERMISSION_GRANTED || permission2 != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //第一次弹框，用户拒绝了，下次进入界面再次弹框， 走这里
                Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            //申请权限：权限组， 请求码
            ActivityCompat.requestPermissions(PdfShowActivity.this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
        } else {
            //已有权限
            loadDocument();
        }
    }

    private void closePage() {
        finish();
    }

    /**
     * Reads the "urlStr" extra, which holds a JSON object whose "urlStr" member is the file
     * address. It resolves that address to a full URL and picks a viewer from the text after the
     * last dot of the last path segment.
     */
    private void loadDocument() {
        tvTitleTopNavigation.setText("文件预览");
        String urlJson = getIntent().getStringExtra("urlStr");//地址
        // With a missing or empty extra, only a toast appears and the views keep their layout
        // defaults.
        if (TextUtils.isEmpty(urlJson)) {
            ToastUtil.getInstance(this).showCustomToast("地址为空");
        } else {
            Log.e("PdfShowActivity", "init: " + urlJson);
            String data = "";
            try {
                JSONObject obj = new JSONObject(urlJson);
                // A parse failure or a missing key leaves data empty, which then resolves to
                // ServerConfig.apiHost alone.
                data = obj.getString("urlStr");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // data may be shorter than four characters (a JSON parse failure leaves it empty); it
            // is then taken as a host-relative address.
            String substring = data.substring(0, Math.min(4, data.length()));
            Log.e("PdfShowActivity", "init: " + substring.toLowerCase());
            // Only the first four characters are compared, in lower case, so both http and https
            // addresses count as absolute. Example: "/upload/a.pdf" gives "/upl" and becomes
            // ServerConfig.apiHost + "/upload/a.pdf".
            String scheme = substring.toLowerCase();
            String urlStr = data;
            if (!scheme.equals("http")) {
                urlStr = ServerConfig.apiHost + data;
            }
            // Example: ".../files/report.v2.pdf" gives the last segment "report.v2.pdf" and the
            // extension "pdf". A dotless name yields the whole name as its extension, and a query
            // gives "pdf?x=1". The comparisons below are case-sensitive, so these cases and "PDF"
            // all fall through to the image branch.
            String segments[] = urlStr.split("/");
            Log.e("PdfShowActivity", "init: " + segments[segments.length - 1]);
            String nameParts[] = segments[segments.length - 1].split("\\.");
            Log.e("PdfShowActivity", "init: " + nameParts[nameParts.length - 1]);
            String extension = nameParts[nameParts.length - 1];
            if ("pdf".equals(extension)) {
                pdf_relative.setVisibility(View.VISIBLE);
                video_layout.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
                // The local copy is keyed only by file name, at the root of external storage.
                File localFile = new File(Environment.getExternalStorageDirectory(), segments[segments.length - 1]);
                if (localFile.exists()) {
                    localFile.delete();
                }
                if (localFile.exists()) {
                    Log.e("PdfShowActivity", "onItemClick: 存在");
                    try {
                        pdf_progress.setVisibility(View.GONE);
                        pdfView.setVisibility(View.VISIBLE);
                        showPdf(localFile);
                    } catch (Exception e) {
                        Log.e("PdfShowActivity", "init: 文件异常");
                    }

                } else {
                    //下载文件
                    Log.e("PdfShowActivity", "onItemClick: 不存在" + urlStr);
                    DownloadUtil.getInstance().download(urlStr, "", new DownloadUtil.DownloadListener() {
                        @Override
                        public void onSuccess(File file) {
                            Log.e("PdfShowActivity", "onDownloadSuccess: " + file);
                            // Reflects the last onProgress report; see the downloading field.
                            if (downloading) {
                                // View changes are posted with runOnUiThread so they run on the
                                // main thread whichever thread calls onSuccess.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        pdf_progress.setVisibility(View.GONE);
                                        pdfView.setVisibility(View.VISIBLE);
                                        showPdf(file);
                                    }
                                });
                            } else {
                                Log.e("PdfShowActivity", "onDownloadSuccess:异常 ");
                            }
                        }

                        @Override
                        public void onProgress(int progress) {
                            // Zero or negative progress clears the flag, so a success reported
                            // right after such an update is only logged.
                            if (progress > 0) {
                                downloading = true;
                            } else {
                                downloading = false;
                            }
                            pdf_progress.setProgress(progress);
                            android.util.Log.e("PdfShowActivity", "onDownloading: " + progress);
                        }

                        @Override
                        public void onFailure() {
                            Log.e("PdfShowActivity", "onDownloadFailed: ");
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pdf_progress.setVisibility(View.GONE);
                                    ToastUtil.getInstance(PdfShowActivity.this).showCustomToast("文件失效");
                                }
                            });
                        }
                    });
                }
            } else if ("xlsx".equals(extension)) {
                pdf_relative.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
                video_layout.setVisibility(View.GONE);
                // The remote URL is passed as is; nothing is downloaded in this branch.
                showOfficeDocument(urlStr);


            } else if ("mp4".equals(extension)) {

                pdf_relative.setVisibility(View.GONE);
                ivImage.setVisibility(View.GONE);
                video_layout.setVisibility(View.VISIBLE);
                video_back.setVisibility(View.GONE);

                // From here messageHandler drives the UI: progress messages keep the video view
                // hidden until success or failure arrives.
                downloadVideo(urlStr);

            } else {

                pdf_relative.setVisibility(View.GONE);
                ivImage.setVisibility(View.VISIBLE);
                video_layout.setVisibility(View.GONE);
                //库加载 图片
                Glide.with(PdfShowActivity.this).load(urlStr).into(ivImage);

            }
        }
    }

    /**
     * 绘制一个页面的回调
     *
     * @param canvas       被用来绘制页面的 Canvas
     * @param pageWidth    绘制宽度
     * @param pageHeight   绘制高度
     * @param displayedPage 当前页面
     */
    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        android.util.Log.e("PdfShowActivity", "onLayerDrawn: pageWidth=" + pageWidth + ",pageHeight=" + pageHeight + ",displayedPage=" + displayedPage);
    }


    /**
     * 文档加载回调对象
     *
     * @param nbPages 数目
     */
    @Override
    public void loadComplete(int nbPages) {
        android.util.Log.e("PdfShowActivity", "loadComplete: nbPages=" + nbPages);
    }

    /**
     * 页面改变的回调
     *
     * @param page      新页面索引
     * @param pageCount 总页数
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
        android.util.Log.e("PdfShowActivity", "onPageChanged: page=" + page + ",pageCount=" + pageCount);
    }

    /**
     * Called with the absolute file path that downloadVideo posts through messageHandler. A new
     * MediaController is attached on each call, and VideoLoopListener restarts playback at the
     * end, so the video loops until the activity closes.
     */
    public void playVideo(String path) {
        Uri uri = Uri.parse(path);

        MediaController mediaController = new MediaController(this);
        mediaController.setVisibility(View.VISIBLE);

        //视频播放控件绑定MediaController控制器
        videoView.setMediaController(mediaController);
        //设置新监听器,实现循环播放
        videoView.setOnCompletionListener(new VideoLoopListener());

        videoView.setVideoURI(uri);
        //开始播放
        videoView.start();
    }

    /**
     * 循环播放监听器
     */
    class VideoLoopListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {
            // Calling start() after completion plays the loaded video again from the beginning.
            videoView.start();
        }
    }

    /**
     * Wired to ll_return by the view binding class; any other id is ignored.
     */
    @OnClick({R.id.ll_return})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_return:
                //关闭当前页
                android.util.Log.e("PdfShowActivity", "OnClicks: " + "");
                closePage();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_show);
        // Views must be bound before requestStoragePermission, because it may call loadDocument
        // right away, and loadDocument uses the bound views.
        ButterKnife.bind(this);
        requestStoragePermission();
    }

    @Override
    protected void onDestroy() {

        // webView exists only if the xlsx branch ran.
        if (webView != null) {
            //先从父布局移除，再销毁
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            // Pending loads and page scripts are stopped before destroy() releases the view.
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();

            webView.destroy();
        }
        // super.onDestroy runs last, after the WebView is released.
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the code passed in requestStoragePermission; results for other codes are left to
        // the superclass.
        if (requestCode == 1000) {
            // Only the first entry is checked, which is READ_EXTERNAL_STORAGE because it comes
            // first in the requested array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("PdfShowActivity", "onRequestPermissionsResult: 用户自己同意了");
                loadDocument();
            } else {
                // After a denial the screen stays empty. The request is not repeated until the
                // activity is opened again, because only onCreate starts it.
                ToastUtil.getInstance(this).showCustomToast("未开启权限,请手动到设置去开启权限");
            }
        }

    }
}
