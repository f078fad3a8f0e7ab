/*
 * Downloads one URL into an .mp4 file named after the video, inside a folder under the public
 * Downloads directory (the storage root before Honeycomb), and shows a horizontal progress dialog
 * meanwhile. onPreExecute creates the dialog on the UI thread. doInBackground streams the bytes
 * and publishes percentages, which onProgressUpdate feeds into that same dialog. onPostExecute
 * shows a toast chosen by the result and dismisses the dialog, so the dialog field depends on
 * onPreExecute having run first. Any IOException, including an empty or malformed URL or a name
 * that escapes the folder, gives false.
 */
package zaldarel.vid.downloader.made;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadVideoTask extends AsyncTask<String, Integer, Boolean> {
    ProgressDialog progressDialog2;
    String videoName;
    Context context;
    /**
     * Starts true and turns false only on the IOException path; as an AsyncTask, each instance can
     * be executed once.
     */
    Boolean success = true;

    @SuppressLint("InlinedApi")
    public DownloadVideoTask(Context context, String videoName) {
        this.context = context;
        this.videoName = videoName;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // THEME_HOLO_LIGHT exists from API 11, which is why the older branch and the InlinedApi
        // suppression exist.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            progressDialog2 = new ProgressDialog(this.context, ProgressDialog.THEME_HOLO_LIGHT);
        } else {
            progressDialog2 = new ProgressDialog(this.context);
        }
        progressDialog2.setIndeterminate(false);
        // A maximum of 100 matches the whole-number percentages published from doInBackground.
        progressDialog2.setMax(100);
        progressDialog2.setTitle("Please wait...");
        try {
            progressDialog2.setMessage("Downloding.. " + videoName);

        } catch (Exception ex) {
            progressDialog2.setMessage("Downloding.. " + videoName);

        }
        progressDialog2.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog2.show();
    }

    @Override
    protected Boolean doInBackground(String... aurl) {
        int count;
        // Only the first argument is read. An empty string makes new URL throw
        // MalformedURLException, an IOException, so the result is false.
        String videoUrl = aurl[0];
        try {
            File sdCard;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                sdCard = Environment.getExternalStorageDirectory();
            else
                sdCard = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File dir = new File(sdCard.getAbsolutePath() + "/" + "VoomDownloaderHDD");

            // The result of mkdirs is not checked; if the folder can't be made, opening the
            // FileOutputStream throws FileNotFoundException and the task returns false.
            if (dir.exists() == false) {
                dir.mkdirs();
            }
            URL url = new URL(videoUrl);
            File file = new File(dir, videoName + ".mp4");
            // Canonical paths resolve ".." before the prefix test. For example, the name "../x"
            // maps to x.mp4 beside the folder, fails the test, and is rejected before any
            // connection opens.
            if (!isInsideDirectory(dir, file)) {
                throw new IOException("Invalid file name: " + videoName);
            }
            URLConnection conexion = url.openConnection();
            // getContentLength returns -1 when the length is unknown; the check below then skips
            // progress updates and the bar stays at 0.
            int lenghtOfFile = conexion.getContentLength();
            InputStream input = conexion.getInputStream();
            OutputStream output = new FileOutputStream(file);
            try {
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (lenghtOfFile > 0)
                        publishProgress((int) (total * 100 / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
            } finally {
                // Runs on success and on read or write failure, so the streams are closed before
                // the IOException reaches the outer catch.
                output.close();
                input.close();
            }
            // Failures of the media-mounted broadcast are ignored, and the download is still
            // reported as successful.
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                else {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))));
                }
            } catch (Exception e) {
            }
            // Asks the media scanner to index the new file so media apps can list it.
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
            return success;
        }
        return success;
    }

    @Override
    protected void onPostExecute(Boolean l) {
        super.onPostExecute(l);
        // l is unboxed here; doInBackground always returns the non-null success field.
        if (l) {
            try {
                Toast.makeText(context, videoName + "Downloaded...", Toast.LENGTH_LONG).show();
            } catch (Exception ex) {
                Toast.makeText(context, videoName + "Downloaded...", Toast.LENGTH_LONG).show();

            }
        } else {
            Toast.makeText(context, "Sorry, video is not downloadable", Toast.LENGTH_LONG).show();

        }
        progressDialog2.dismiss();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        // values[0] is the percentage passed to publishProgress.
        progressDialog2.setProgress(values[0]);
    }

    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        // The trailing separator stops a sibling folder whose name merely starts with the same
        // text from passing the prefix test.
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
}
