/*
 * Shows a full-screen video with a back button and a ring progress bar for downloads. onCreate
 * binds the views and runs the permission check. Once read and write storage access are granted,
 * loadVideo either finds the local file or starts a download whose callbacks post progress,
 * success or failure to messageHandler. The handler switches between the progress bar and the
 * video view, and on success it calls playVideo. playVideo loops the video and, on error, falls
 * back to loadVideo or a failure toast. The downloaded flag ties loadVideo to that error listener.
 */
package com.obraria.android.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obraria.android.R;
import com.obraria.android.mycustom.ToastUtil;
import com.obraria.android.util.CommonUtils;
import com.obraria.android.util.DownloadUtil;
import com.github.yanjiabin.extendsringprogressbarlib.RingProgressBar;

import java.io.File;

/**
 * Plays the video named by the "uri" intent extra. It uses the copy under external storage
 * "obraria" if one exists, otherwise it downloads the file first. Read and write storage
 * permission must be granted before either happens.
 */
public class VideoViewActivity extends BaseMainActivity {
    /**
     * Absolute path of the file last sent to playback by message 1.
     */
    String videoPath;
    /**
     * Set when this screen starts downloading the video, so a copy it downloaded itself is not
     * fetched again.
     */
    boolean downloaded;
    @BindView(R.id.videoView)
    VideoView videoView;
    @BindView(R.id.video_back)
    ImageView video_back;
    @BindView(R.id.progress_bar)
    RingProgressBar progressBar;


    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message codes: 1 carries an absolute file path and starts playback, 2 reports a
            // failed download, 3 carries the download progress. A download that ends after the
            // screen is closed shows and plays nothing.
            if (isDestroyed()) return;
            switch (msg.what) {
                case 1:
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    videoPath = msg.obj.toString();
                    playVideo(videoPath);
                    break;
                case 2:
                    progressBar.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    ToastUtil.getInstance(VideoViewActivity.this).showCustomToast("视频失效");
                    break;
                case 3:
                    // obtainMessage(3, progress) boxed the int as an Integer, so this cast unboxes
                    // it: a callback with 42 sets the ring to 42.
                    int progress = (int) msg.obj;
                    progressBar.setProgress(progress);
                    videoView.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        ButterKnife.bind(this);
        checkPermissions();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so none reach the views after destruction; messages sent later are
        // stopped by the isDestroyed check.
        messageHandler.removeCallbacksAndMessages(null);
    }


    /**
     * 播放监听
     */
    class LoopCompletionListener implements MediaPlayer.OnCompletionListener {

        /**
         * Restarting the same view on completion makes playback loop until the screen closes or an
         * error occurs.
         */
        @Override
        public void onCompletion(MediaPlayer mp) {
            videoView.start();
        }

    }

    public void playVideo(final String path) {
        // path is a plain absolute file path from message 1, parsed as it is into the Uri that
        // VideoView opens.
        Uri uri = Uri.parse(path);
        MediaController mc = new MediaController(VideoViewActivity.this);
        mc.setVisibility(View.VISIBLE);
        videoView.setMediaController(mc);
        videoView.setOnCompletionListener(new LoopCompletionListener());
        videoView.setVideoURI(uri);
        // On a playback error the local file is deleted. A copy found on disk is downloaded afresh
        // by loadVideo; a copy this screen downloaded itself is not, since the device cannot play
        // it, and "视频失效" is shown. Returning true keeps VideoView from showing its own error
        // dialog and from calling the completion listener.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // path is captured from this call, so the file deleted is the one that failed, not
                // whatever videoPath holds later.
                File file = new File(path);
                if (file.exists()) {
                    file.delete(); // 删除损坏的文件
                }
                if (downloaded) {
                    messageHandler.obtainMessage(2).sendToTarget(); // 新下载的文件也无法播放
                } else {
                    loadVideo(); // 重新下载
                }
                return true; // 表示已处理错误
            }
        });
        // start may run before the source is prepared; VideoView begins playback once it is ready.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    private void checkPermissions() {
        // Both storage permissions must be granted; if either is missing, both are requested
        // again.
        int write = ContextCompat.checkSelfPermission(VideoViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int read = ContextCompat.checkSelfPermission(VideoViewActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (write != PackageManager.PERMISSION_GRANTED
                || read != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            showDialogTipUserRequestPermission();
        } else {
            onPermissionGranted();
        }
    }

    private void showDialogTipUserRequestPermission() {
        // 没有授予权限，也提示了
        if (ActivityCompat.shouldShowRequestPermissionRationale(VideoViewActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            Toast.makeText(this, "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
        }
        // 申请授权。
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1000);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1000) {
            // 如果请求被取消，则结果数组为空。
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("VideoViewActivity", "onRequestPermissionsResult: 用户自己同意了");
                onPermissionGranted();
            } else {
                ToastUtil.getInstance(this).showCustomToast("未开启权限,请手动到设置去开启权限");
            }
        }
    }

    private void onPermissionGranted() {
        // Entry point for loading once storage access is in place, reached from onCreate directly
        // or from the permission result.
        loadVideo();
    }

    /**
     * 加载视频
     */
    private void loadVideo() {
        final String uri = getIntent().getStringExtra("uri");
        // The local file is looked up in external storage under "obraria", the same folder name
        // passed to the download, by the name DownloadUtil derives from the URL.
        final File videoFile = new File(Environment.getExternalStorageDirectory() + "/obraria", DownloadUtil.getInstance().getFileNameFromUrl(uri));
        if (videoFile.exists()) {
            // An existing copy goes through the handler like a finished download, so both paths
            // reach playVideo the same way.
            messageHandler.obtainMessage(1, videoFile.getAbsolutePath()).sendToTarget();
            Log.e("onDownloading", "exists");
        } else {
            // Set before any download callback can arrive, so the error listener already sees it
            // for the copy this download yields.
            downloaded = true;
            // The progress bar replaces the video view until message 1 or 2 swaps them back.
            videoView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            // Prefixing "" turns a null extra into the text "null" rather than passing null.
            DownloadUtil.getInstance().download("" + uri, "obraria", new DownloadUtil.DownloadListener() {
                @Override
                public void onSuccess(File file) {
                    String filePath = file.getAbsolutePath();
                    Log.e("VideoViewActivity", "onDownloadSuccess: " + filePath);
                    messageHandler.obtainMessage(1, filePath).sendToTarget();
                }

                @Override
                public void onProgress(int progress) {
                    Log.e("VideoViewActivity", "onDownloading: " + progress);
                    messageHandler.obtainMessage(3, progress).sendToTarget();
                }

                @Override
                public void onFailure() {
                    Log.e("VideoViewActivity", "onDownloadFailed: ");
                    messageHandler.obtainMessage(2).sendToTarget();
                }
            });
        }

        // Runs on every loadVideo call, including one triggered by a playback error, so the
        // listener and position are set again each time.
        video_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int left = CommonUtils.dpToPx(this, 15.0f);
        // The top margin adds the status bar height so the button sits 10 dp below the status bar
        // instead of under it; left is 15 dp from the edge.
        int top = CommonUtils.dpToPx(this, 10.0f) + CommonUtils.getStatusBarHeight(this);
        //设置布局内位置
        params.leftMargin = left;
        params.topMargin = top;
        video_back.setLayoutParams(params);
    }
}
