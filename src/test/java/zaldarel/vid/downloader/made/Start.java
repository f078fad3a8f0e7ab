/*
 * Runs the app by hand under Robolectric. It serves the folder named by the folder property on
 * port 8765 and prints each row's title and thumbnail state. It then taps the rows named by the
 * rows property and prints the dialog, the latest toast and the saved file for each.
 */
package zaldarel.vid.downloader.made;

import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.VideoSite;

/** The start (see the README), not a test. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        // The folder property is required; without it no folder can be served.
        VideoSite site = new VideoSite(new File(System.getProperty("folder")), 8765);
        ListView list = Host.rows(Robolectric.setupActivity(MainActivity.class));
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("row " + (i + 1) + ": " + Host.title(list.getChildAt(i)) + ", thumbnail "
                    + (Host.thumbnailLoaded(list.getChildAt(i)) ? "loaded" : "not loaded"));
        }
        // rows is comma-separated and 1-based, so "1,2" taps both rows; with no property, the
        // single empty entry is skipped.
        for (String row : System.getProperty("rows", "").split(",")) {
            if (!row.isBlank()) {
                View view = list.getChildAt(Integer.parseInt(row.trim()) - 1);
                Host.download(view);
                // The cast expects the latest dialog to be a ProgressDialog.
                ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
                File file = Host.saved("VoomDownloaderHDD/" + Host.title(view) + ".mp4");
                System.out.println("tap " + row + ": dialog \"" + shadowOf(dialog).getMessage() + "\", progress " + dialog.getProgress()
                        + "; toast \"" + ShadowToast.getTextOfLatestToast() + "\"; " + file + (file.isFile() ? ": " + file.length() + " bytes" : ": none"));
            }
        }
        site.stop();
    }
}
