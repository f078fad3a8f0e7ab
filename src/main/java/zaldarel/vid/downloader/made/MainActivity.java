/*
 * Sets a ListView as the whole content and fetches the JSON at R.string.videos_url. On the main
 * thread, its list array is turned into titles, thumbnail URLs and video URLs for a
 * CustomListAdaptor. Failures are only printed.
 */
package zaldarel.vid.downloader.made;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.android.videoo.Request;
import com.android.videoo.toolbox.JsonObjectRequest;
import com.android.videoo.toolbox.Volley;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the list of videos fetched from R.string.videos_url; without one the list stays empty.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Host.rows finds this ListView as the first child of android.R.id.content, so it must
        // stay the direct content view.
        ListView listView = new ListView(this);
        setContentView(listView);
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, getString(R.string.videos_url), null, response -> {
            ArrayList<String> videoName = new ArrayList<>();
            ArrayList<String> imageUrl = new ArrayList<>();
            ArrayList<String> videoUrl = new ArrayList<>();
            // The three lists stay aligned by index. A missing key in any entry returns before the
            // adapter is set, so even the entries already read are not shown.
            try {
                JSONArray list = response.getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject video = list.getJSONObject(i);
                    videoName.add(video.getString("title"));
                    imageUrl.add(video.getString("thumbnail_url"));
                    videoUrl.add(video.getString("url"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return;
            }
            listView.setAdapter(new CustomListAdaptor(this, videoName, imageUrl, videoUrl));
        }, Throwable::printStackTrace));
    }
}
