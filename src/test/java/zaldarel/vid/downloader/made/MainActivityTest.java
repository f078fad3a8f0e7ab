/*
 * Each test writes two videos and starts the site before the activity, since onCreate sends the
 * list request at once. It then waits for both rows with thumbnails. The tests check the rows, a
 * finished download, and three ways a download ends in the SORRY toast.
 */
package zaldarel.vid.downloader.made;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.VideoSite;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String SORRY = "Sorry, video is not downloadable";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private VideoSite site;

    private MainActivity activity;

    private ListView list;

    @Before
    public void start() throws Exception {
        site = Host.site(folder.getRoot());
        activity = Robolectric.setupActivity(MainActivity.class);
        list = Host.rows(activity);
    }

    @After
    public void stopSite() {
        site.stop();
    }

    @Test
    public void showsRowsWithTitlesAndThumbnails() {
        assertEquals(2, list.getChildCount());
        assertEquals("first clip", Host.title(list.getChildAt(0)));
        assertEquals("second clip", Host.title(list.getChildAt(1)));
        assertTrue(Host.thumbnailLoaded(list.getChildAt(0)) && Host.thumbnailLoaded(list.getChildAt(1)));
    }

    @Test
    public void downloadsTappedRow() throws Exception {
        // The site holds the video's JSON answer for a second, so the download is still running
        // across many idle steps.
        site.delayMillis = 1000;
        Host.download(list.getChildAt(1));
        // The toast is the title followed directly by Downloaded..., with no space.
        assertEquals("second clipDownloaded...", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The saved bytes must equal the served video, under VoomDownloaderHDD in Downloads.
        assertArrayEquals(Host.video("second clip"), Files.readAllBytes(Host.saved("VoomDownloaderHDD/second clip.mp4").toPath()));
    }

    @Test
    public void failedDownloadsEndInSorryToast() throws Exception {
        // Without the .mp4, the site answers the row's .json with 404.
        new File(folder.getRoot(), "second clip.mp4").delete();
        Host.download(list.getChildAt(1));
        assertEquals(SORRY, ShadowToast.getTextOfLatestToast());

        // A row whose video URL is the list itself: that JSON has no stream_h264_ld_url, which the
        // site puts only in a video's JSON.
        ArrayList<String> noStream = new ArrayList<>(List.of(site.address("videos")));
        Host.download(new CustomListAdaptor(activity, new ArrayList<>(List.of("x")), noStream, noStream).getView(0, null, list));
        assertEquals(SORRY, ShadowToast.getTextOfLatestToast());

        // The reset lets the wait below count from zero.
        ShadowToast.reset();
        // A title with ../ must not save x.mp4 into Downloads itself; a SORRY toast is expected
        // instead.
        new DownloadVideoTask(activity, "../x").execute(site.address("first clip.mp4"));
        Host.idleUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(SORRY, ShadowToast.getTextOfLatestToast());
        assertFalse(Host.saved("x.mp4").exists());
    }
}
