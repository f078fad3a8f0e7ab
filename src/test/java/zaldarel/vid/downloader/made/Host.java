/*
 * Helpers shared by MainActivityTest, RequestQueueTest and Start. site fills a folder and serves
 * it, while rows and download drive the UI and then wait. Every wait goes through idleUntil, which
 * is what lets main-thread deliveries run. Row views are read through the ids imageViewVideoImage,
 * imageViewVideoDownload and videoText.
 */
package zaldarel.vid.downloader.made;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.stream.IntStream;

import org.robolectric.shadows.ShadowToast;

import stubs.VideoSite;

/** The host's part, for the tests and the start: idling the main looper and a user's taps. */
public class Host {
    /** Runs the main looper, its clock moving, until done or ten seconds have passed. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        // The loop ends quietly at the deadline, so callers must assert afterwards to notice a
        // timeout.
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // idleFor runs posted work and moves the looper clock on by 50 ms, so delayed posts
            // fire too; the sleep gives worker threads real time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    public static boolean thumbnailLoaded(View row) {
        return ((ImageView) row.findViewById(R.id.imageViewVideoImage)).getDrawable() != null;
    }

    /** Waits until MainActivity's list shows rows, each with its thumbnail loaded. */
    public static ListView rows(MainActivity activity) throws InterruptedException {
        ListView list = (ListView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Waits for at least one row and for every shown row's drawable; after ten seconds the
        // list is returned as it is.
        idleUntil(() -> list.getChildCount() > 0
                && IntStream.range(0, list.getChildCount()).allMatch(i -> thumbnailLoaded(list.getChildAt(i))));
        return list;
    }

    /** Taps the row's download button and waits for the toast that ends the download. */
    public static void download(View row) throws InterruptedException {
        // Counting first means the wait needs a toast newer than the tap, not any earlier one.
        int toasts = ShadowToast.shownToastCount();
        row.findViewById(R.id.imageViewVideoDownload).performClick();
        idleUntil(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** A file under the Downloads folder that DownloadVideoTask saves to. */
    public static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
    }

    static byte[] video(String title) {
        // The content differs per title: "first clip." is 11 characters, so 400 copies give 4400
        // bytes.
        return (title + ".").repeat(400).getBytes();
    }

    public static String title(View row) {
        return ((TextView) row.findViewById(R.id.videoText)).getText().toString();
    }

    /** The stand-in site on the setting's port, with two videos in folder. */
    public static VideoSite site(File folder) throws IOException {
        // Each title gets an .mp4, which the site lists, and a one-byte .jpg served as its
        // thumbnail.
        for (String title : new String[] {"first clip", "second clip"}) {
            Files.write(new File(folder, title + ".mp4").toPath(), video(title));
            Files.write(new File(folder, title + ".jpg").toPath(), new byte[] {1});
        }
        // The port is fixed, so one site must be stopped before the next one starts.
        return new VideoSite(folder, 8765);
    }
}
