/*
 * Fills a list with one row per entry of three parallel lists: a title, a thumbnail loaded by
 * Picasso, and a download button. Tapping the button starts MyTask, which calls
 * parseJsonWithVolley for that row. That method sends a GET to the row's videoUrl entry, reads the
 * "stream_h264_ld_url" field from the JSON reply, and hands it with the row's title to
 * DownloadVideoTask. A request error hands over an empty address instead, so DownloadVideoTask
 * does the failure reporting in both cases.
 */
package zaldarel.vid.downloader.made;

import android.app.Activity;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.videoo.RequestQueue;
import com.android.videoo.VolleyError;
import com.android.videoo.toolbox.JsonObjectRequest;
import com.android.videoo.toolbox.Volley;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomListAdaptor extends ArrayAdapter<String> {
    private final Activity context;
    /**
     * These three lists are matched by position, and the row count comes from videoName alone.
     * imageUrl and videoUrl therefore need at least as many entries, or get(position) throws for
     * the extra rows.
     */
    ArrayList<String> videoName;
    ArrayList<String> imageUrl;
    ArrayList<String> videoUrl;

    public CustomListAdaptor(Activity context, ArrayList<String> videoName, ArrayList<String> imageUrl, ArrayList<String> videoUrl) {
        // Passing videoName as the backing list is what sets getCount and getItem for this
        // adapter.
        super(context, R.layout.videoitems_layout, videoName);
        this.context = context;
        this.videoName = videoName;
        this.imageUrl = imageUrl;
        this.videoUrl = videoUrl;

    }

    @NonNull
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call, so nothing from an earlier position can leak into
        // this one.
        View rowView = inflater.inflate(R.layout.videoitems_layout, null, true);
        final TextView txtTitle = rowView.findViewById(R.id.videoText);
        ImageView imageView = rowView.findViewById(R.id.imageViewVideoImage);
        ImageView imageViewDownloadVideo = rowView.findViewById(R.id.imageViewVideoDownload);
        ImageView imageViewWatchVideo = rowView.findViewById(R.id.imageVideoWatch);
        imageViewDownloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        imageViewDownloadVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The final position captured here ties each row's button to its own entry in the
                // lists.
                new MyTask(position).execute();
            }
        });
        txtTitle.setText(videoName.get(position));
        // Picasso fetches the thumbnail off the main thread and sets it on imageView when it
        // arrives.
        Picasso.with(context).load(imageUrl.get(position)).into(imageView);
        return rowView;
    }

    /**
     * Each call builds a GET with no request body and sends it on a queue of its own, so separate
     * taps make independent lookups.
     */
    public void parseJsonWithVolley(int position) {
        String videoActualURL = videoUrl.get(position);
        JsonObjectRequest request = new JsonObjectRequest(com.android.videoo.Request.Method.GET, videoActualURL, null, new com.android.videoo.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The download starts once this row's lookup has answered, with this row's
                // address; without one, the empty address ends in the sorry toast.
                String videoDownlandURL = "";
                try {
                    // getString throws JSONException when the field is missing, which leaves the
                    // empty address in place.
                    videoDownlandURL = response.getString("stream_h264_ld_url");
                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.i("HEy", e.toString());
                }
                new DownloadVideoTask(getContext(), videoName.get(position)).execute(videoDownlandURL);
            }
        }, new com.android.videoo.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                error.printStackTrace();
                // Passing an empty address makes DownloadVideoTask fail at URL parsing, so the
                // user still sees its failure toast and the dialog closes.
                new DownloadVideoTask(getContext(), videoName.get(position)).execute("");
            }
        });
        // newRequestQueue also starts the queue, so the add below is enough to send the request.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(request);
    }

    String testurl = "http://www.dailymotion.com/cdn/H264-320x240/video/x4k7rqb.mp4?auth=AUTH_TOKEN";

    /**
     * Holds the row position fixed at construction and runs parseJsonWithVolley from a background
     * thread.
     */
    class MyTask extends AsyncTask<Void, Void, Void> {
        int position;

        public MyTask(int position) {
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // This only queues the request; its listeners start the download.
            parseJsonWithVolley(position);
            // Background thread goes here
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // runs on UI thread
        }

        /**
         * Because the work only queues a request, this runs before the lookup answers.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            //  runs on UI thread after background thread completes
        }
    }

}
