/*
 * Drives the file preview screen through the page's phone_filePreview bridge call against the test
 * server. It checks which viewer each file type gets, how PDFs are downloaded, logged and paged,
 * how videos are cached and looped, and how failed downloads are reported. The @Before step signs
 * in and grants storage once, so each test's preview call opens the preview screen directly.
 * preview asserts that screen is on top, and shown and logged read its view visibility and its log
 * lines. Log counts build up across one test, so later assertions expect 2 or 3.
 */
package com.obraria.android;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.VideoView;

import com.obraria.android.activity.PdfShowActivity;
import com.obraria.android.activity.VideoViewActivity;
import com.obraria.android.util.ServerConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** File preview (PdfShowActivity), opened from the project page's phone_filePreview. */
public class PreviewTest extends AppTestBase {

    /**
     * The first phone_filePreview call stops at the storage permission prompt; granting it opens a
     * preview and back closes it, so the calls in each test skip the prompt.
     */
    @Before
    public void signedInWithStorage() throws Exception {
        signIn();
        device.js("phone_filePreview", "{\"urlStr\":\"/uploads/preview/plan.xlsx\"}"); // asks for storage first
        device.grant(true); // then opens the preview
        device.settle(1000);
        device.back();
    }

    /**
     * The JSON is built by string concatenation, so url must not contain quotes or backslashes;
     * the settle gives the download time to finish before the top-activity check.
     */
    private void preview(String url) throws Exception {
        device.js("phone_filePreview", "{\"urlStr\":\"" + url + "\"}");
        device.settle(1000);
        assertTrue(device.top() instanceof PdfShowActivity);
    }

    /**
     * Throws NullPointerException if the top activity has no view with that id.
     */
    private int shown(int id) {
        return device.top().findViewById(id).getVisibility();
    }

    /**
     * Counts exact matches only, under the PdfShowActivity tag; ShadowLog keeps entries for the
     * whole test, so the count grows with each preview made in one test.
     */
    private long logged(String message) {
        return ShadowLog.getLogsForTag("PdfShowActivity").stream().filter(l -> l.msg.equals(message)).count();
    }

    @Test
    public void pdfIsDownloadedShownAndPaged() throws Exception {
        preview("/uploads/preview/report.pdf");
        assertEquals(View.VISIBLE, shown(R.id.pdfView));
        assertEquals(View.GONE, shown(R.id.pdf_progress));
        // nbPages=2 means the served report.pdf has two pages.
        assertEquals(1, logged("loadComplete: nbPages=2"));
        // Swipes from 90% to 10% of the view's width at mid-height, turning one page forward, so
        // page 2 of 2 is logged.
        device.drag("pdfView", 0.9f, 0.5f, 0.1f, 0.5f);
        assertEquals(1, logged("onPageChanged: page=2,pageCount=2"));
        device.back();
        preview("/uploads/preview/report.pdf"); // the same file again: downloaded anew and shown
        assertEquals(2, logged("loadComplete: nbPages=2"));
        device.back();
        preview("/uploads/stream/report.pdf"); // sent without a Content-Length
        assertEquals(View.VISIBLE, shown(R.id.pdfView));
        assertEquals(3, logged("loadComplete: nbPages=2"));
    }

    @Test
    public void viewerIsChosenByExtension() throws Exception {
        preview("/uploads/preview/plan.xlsx");
        // For office files the preview screen puts a WebView as the first child of data_linear;
        // the expected URL is a web document viewer's address with the absolute file URL (apiHost
        // plus the relative path) as its src parameter.
        WebView web = (WebView) ((ViewGroup) device.top().findViewById(R.id.data_linear)).getChildAt(0);
        assertEquals("https://view.officeapps.live.com/op/view.aspx?src=" + ServerConfig.apiHost + "/uploads/preview/plan.xlsx",
                shadowOf(web).getLastLoadedUrl());
        // The PDF area stays hidden for files that are not PDFs.
        assertEquals(View.GONE, shown(R.id.pdf_relative));
        device.back();

        preview(ServerConfig.apiHost + "/uploads/preview/photo.png"); // a full URL is taken as it is
        assertEquals(View.VISIBLE, shown(R.id.iv_image));
        assertEquals(View.GONE, shown(R.id.video_layout));
        device.settle(1000); // Glide fetches it
        assertTrue(server.requests.contains("GET /uploads/preview/photo.png"));
        device.back();

        for (int i = 0; i < 2; i++) { // a second preview finds the first one's file on disk
            preview("/uploads/preview/demo.mp4");
            VideoView video = (VideoView) device.find("videoView");
            // The video plays from a local file in an obraria folder, not from the server URL,
            // which shows it was downloaded before playing.
            assertTrue(shadowOf(video).getVideoURIString().endsWith("/obraria/demo.mp4"));
            assertTrue(video.isPlaying());
            video.pause();
            // Firing the completion listener simulates the end of playback; the activity starts
            // the video again, so it is playing even after the pause.
            shadowOf(video).getOnCompletionListener().onCompletion(null);
            assertTrue(video.isPlaying()); // played in a loop
            device.back();
        }
    }

    @Test
    public void failedDownloadsAreReportedAsFailed() throws Exception {
        preview("/uploads/preview/missing.pdf"); // the server answers 404
        // The failure is logged with an empty reason after the colon, and no partial file is left
        // in external storage.
        assertEquals(1, logged("onDownloadFailed: "));
        assertFalse(new File(Environment.getExternalStorageDirectory(), "missing.pdf").exists());
        device.back();
        // Pointing external storage inside a regular file makes any folder creation there fail, so
        // the second download fails before anything is written.
        File blocked = new File(device.app().getCacheDir(), "blocked"); // a file where the storage's folder should be
        assertTrue(blocked.createNewFile());
        ShadowEnvironment.setExternalStorageDirectory(new File(blocked, "sdcard").toPath());
        preview("/uploads/preview/report.pdf");
        assertEquals(2, logged("onDownloadFailed: "));
    }

    @Test
    public void anAddressNotInJsonOpensAndAFailedPdfDownloadIsTold() throws Exception {
        device.js("phone_filePreview", "/uploads/preview/report.pdf"); // not JSON: no address read
        device.settle(1000);
        assertTrue(device.top() instanceof PdfShowActivity);
        device.back();
        // Port 1 on localhost refuses the connection, so the download fails at once; the progress
        // bar is hidden and the failure toast is shown.
        preview("http://127.0.0.1:1/uploads/preview/report.pdf"); // no server there
        assertEquals(View.GONE, shown(R.id.pdf_progress));
        assertEquals("文件失效", device.toast());
    }

    @Test
    public void aDownloadedVideoThatCannotPlayIsNotFetchedAgain() throws Exception {
        device.start(new Intent(device.app(), VideoViewActivity.class)
                .putExtra("uri", ServerConfig.apiHost + "/uploads/preview/demo.mp4"));
        device.settle(1000);
        VideoView video = (VideoView) device.find("videoView");
        // Passing MEDIA_ERROR_UNKNOWN to the error listener simulates a playback failure; the
        // single GET in the server's request log shows the activity did not download the video
        // again.
        shadowOf(video).getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        device.settle(1000);
        assertEquals("视频失效", device.toast());
        assertEquals(1, server.requests.stream().filter("GET /uploads/preview/demo.mp4"::equals).count());
    }
}
