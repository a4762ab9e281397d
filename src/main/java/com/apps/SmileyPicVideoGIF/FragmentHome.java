/*
 * Builds the home screen from one request to Constant.URL_HOME, whose response holds three arrays:
 * latest wallpapers, videos and GIFs. Each entry is added to its own typed list and also to a
 * shared list of ItemMix objects tagged "wall", "video" or "gif". On success the mixed list is
 * shuffled and shown in a two-column grid through AdapterMixx, which also receives the three typed
 * lists. The typed lists are public static, so other classes can read the latest home data. The
 * options menu is cleared, so this screen shows no toolbar items.
 */
package com.apps.SmileyPicVideoGIF;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.apps.adapter.AdapterMixx;
import com.apps.items.ItemGIF;
import com.apps.items.ItemMix;
import com.apps.items.ItemVideos;
import com.apps.items.ItemWallpaper;
import com.apps.utils.Constant;
import com.apps.utils.JsonUtils;
import com.apps.utils.Methods;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentHome extends Fragment {

    RecyclerView rv_mix;
    ArrayList<ItemMix> arrayList_mix;
    /**
     * Static and recreated in each onCreateView, so they always hold only the most recent load,
     * shared by all instances.
     */
    public static ArrayList<ItemWallpaper> arrayList_wallpaper;
    public static ArrayList<ItemVideos> arrayList_videos;
    public static ArrayList<ItemGIF> arrayList_gif;
    AdapterMixx adapterMix;
    GridLayoutManager gridLayout;
    Methods methods;
    ProgressDialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home, container, false);

        methods = new Methods(getActivity());
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        // A fresh list on each view creation means a reload does not add duplicates to what an
        // earlier view showed.
        arrayList_mix = new ArrayList<>();
        arrayList_wallpaper = new ArrayList<>();
        arrayList_gif = new ArrayList<>();
        arrayList_videos = new ArrayList<>();

        rv_mix = (RecyclerView) rootView.findViewById(R.id.rv_home);
        gridLayout = new GridLayoutManager(getActivity(), 2);
        rv_mix.setLayoutManager(gridLayout);
        rv_mix.setHasFixedSize(true);

        if (methods.isNetworkAvailable()) {
            new LoadHome().execute(Constant.URL_HOME);
        } else {
            Toast.makeText(getActivity(), getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        // Makes the menu callbacks below run, and both of them clear the menu.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // clear removes every item already in the menu, including any the host activity added.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        menu.clear();
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private class LoadHome extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // strings[0] is the URL passed to execute in onCreateView.
                String json = JsonUtils.getJSONString(strings[0]);
                JSONObject mainJson = new JSONObject(json);
                JSONObject jsonObject = mainJson.getJSONObject("FUNDRIVE_APP");

                JSONArray jsonArray;
                JSONObject objJson;

                // The three arrays are read in the order wallpapers, videos, GIFs; a missing key
                // throws and the whole load reports failure.
                jsonArray = jsonObject.getJSONArray(Constant.TAG_WALL_LATEST);

                for (int i = 0; i < jsonArray.length(); i++) {
                    objJson = jsonArray.getJSONObject(i);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String user_name = objJson.getString("user_name");
                    String cname = objJson.getString("category_name");
                    // The large thumbnail becomes the item's image and the small one its
                    // image_small.
                    String image = objJson.getString("wallpaper_thumbnail_b").replace(" ", "%20");
                    String image_small = objJson.getString("wallpaper_thumbnail_s").replace(" ", "%20");
                    String tags = objJson.getString("tags");
                    String rate_avg = objJson.getString("rate_avg");
                    // An empty rating is stored as "0" here and in the other two loops.
                    if (rate_avg.equals("")) {
                        rate_avg = "0";
                    }
                    String total_views = objJson.getString("total_views");
                    String total_download = objJson.getString("total_download");
                    String premium = objJson.getString("rewarded_video_ads");

                    ItemWallpaper objItem = new ItemWallpaper(id, cid, user_name, cname, image, image_small, tags, rate_avg, total_views, total_download, premium);
                    arrayList_wallpaper.add(objItem);

                    // The last argument tags which kind of item this mixed entry is.
                    ItemMix itemMix = new ItemMix(id, cid, user_name, cname, image, image_small, tags, rate_avg, total_views, total_download, premium, "wall");
                    arrayList_mix.add(itemMix);
                }

                jsonArray = jsonObject.getJSONArray(Constant.TAG_VIDEO_LATEST);

                for (int i = 0; i < jsonArray.length(); i++) {

                    objJson = jsonArray.getJSONObject(i);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String user_name = objJson.getString("user_name");
                    String cname = objJson.getString("category_name");
                    String type = objJson.getString("video_type");
                    String title = objJson.getString("video_title");
                    String url = objJson.getString("video_url");
                    String video_id = objJson.getString("video_id");
                    String duration = objJson.getString("video_duration");
                    String image = objJson.getString("video_thumbnail_b").replace(" ", "%20");
                    String image_small = objJson.getString("video_thumbnail_s").replace(" ", "%20");
                    String tags = objJson.getString("tags");
                    String rate_avg = objJson.getString("rate_avg");
                    if (rate_avg.equals("")) {
                        rate_avg = "0";
                    }
                    String total_views = objJson.getString("total_views");
                    String premium = objJson.getString("rewarded_video_ads");

                    ItemVideos itemVideos = new ItemVideos(id, cid, user_name, cname, type, title, url, video_id, duration, image, image_small, tags, rate_avg, total_views, premium);
                    arrayList_videos.add(itemVideos);
                    ItemMix itemMix = new ItemMix(id, cid, user_name, cname, type, title, url, video_id, duration, image, image_small, tags, rate_avg, total_views, premium, "video");
                    arrayList_mix.add(itemMix);
                }

                jsonArray = jsonObject.getJSONArray(Constant.TAG_LATEST_GIF);

                for (int i = 0; i < jsonArray.length(); i++) {

                    objJson = jsonArray.getJSONObject(i);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String user_name = objJson.getString("user_name");
                    String cname = objJson.getString("category_name");
                    String image = objJson.getString("gif_image").replace(" ", "%20");
                    String tags = objJson.getString("tags");
                    String rate_avg = objJson.getString("rate_avg");
                    String premium = objJson.getString("rewarded_video_ads");
                    if (rate_avg.equals("")) {
                        rate_avg = "0";
                    }
                    String total_views = objJson.getString("total_views");
                    String total_download = objJson.getString("total_download");

                    ItemGIF itemGIF = new ItemGIF(id, cid, user_name, cname, image, tags, rate_avg, total_views, total_download, premium);
                    arrayList_gif.add(itemGIF);

                    // GIFs have no small image, so an empty string fills image_small.
                    ItemMix itemMix = new ItemMix(id, cid, user_name, cname, image, "", tags, rate_avg, total_views, total_download, premium, "gif");
                    arrayList_mix.add(itemMix);
                }
                // "1" marks success for onPostExecute; on failure, entries already added before
                // the exception stay in the static lists.
                return "1";
            } catch (JSONException e) {
                e.printStackTrace();
                return "0";
            } catch (Exception e) {
                e.printStackTrace();
                return "0";
            }
        }

        @Override
        protected void onPostExecute(String success) {

            // Dismissed before the result is checked, so the dialog closes on both success and
            // failure.
            progressDialog.dismiss();
            if (success.equals("1")) {

                // Only the mixed list is shuffled; the typed lists keep the server's order.
                Collections.shuffle(arrayList_mix);
                adapterMix = new AdapterMixx(getActivity(), arrayList_mix, arrayList_wallpaper, arrayList_videos, arrayList_gif);
                rv_mix.setAdapter(adapterMix);
            } else {
                Toast.makeText(getActivity(), getResources().getString(R.string.server_no_conn), Toast.LENGTH_SHORT).show();
            }
            super.onPostExecute(success);
        }
    }
}
