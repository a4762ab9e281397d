/*
 * Shows the GIFs of one category, whose id and name arrive as intent extras, in a two-column grid
 * that grows page by page. The first LoadGIF fetches the whole category response once and keeps it
 * in json, and each later run cuts the next Constant.dataLoadNumber items out of that same string.
 * Scrolling starts a new LoadGIF after a 2000 ms delay until isOver is set; after that it shows a
 * no-more-data toast. Text typed in the toolbar SearchView goes to the adapter's filter, and the
 * empty-state text replaces the grid when nothing has loaded.
 */
package com.apps.SmileyPicVideoGIF;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.adapter.AdapterLatestGIF;
import com.apps.items.ItemGIF;
import com.apps.utils.Constant;
import com.apps.utils.EndlessRecyclerViewScrollListener;
import com.apps.utils.JsonUtils;
import com.apps.utils.Methods;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ByCatGIFActivity extends AppCompatActivity {

    Methods methods;
    GridLayoutManager layout;
    TextView textView_empty;
    Toolbar toolbar;
    SearchView searchView;
    ArrayList<ItemGIF> arrayList_gif;
    AdapterLatestGIF adapterLatestGIF;
    RecyclerView recyclerView;
    /**
     * cid is appended to Constant.URL_GIF_BY_CAT to build the request and cname becomes the
     * toolbar title; json keeps the full response from the first load and is reused by every later
     * page.
     */
    String cid = "", cname = "", json;
    /**
     * Set by LoadGIF when the last page has been read or parsing fails; nothing shown resets it,
     * so once true every later scroll only shows the toast.
     */
    Boolean isOver = false;
    ProgressDialog progressDialog;
    FragmentManager fm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_by_cat_gif);
        methods = new Methods(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar_gif_bycat);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        methods.setStatusColor(getWindow(), toolbar);
        methods.forceRTLIfSupported(getWindow());
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        cid = getIntent().getStringExtra("cid");
        cname = getIntent().getStringExtra("cname");
        getSupportActionBar().setTitle(cname);

        textView_empty = (TextView) findViewById(R.id.tv_cat_gif);
        arrayList_gif = new ArrayList<>();
        // This adapter is not attached to the RecyclerView here; the first onPostExecute replaces
        // it with a new one and sets that one.
        adapterLatestGIF = new AdapterLatestGIF(this, arrayList_gif);
        layout = new GridLayoutManager(this, 2);
        recyclerView = (RecyclerView) findViewById(R.id.rv_cat_gif);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);

        // Without a network no task starts, so the empty-state text is never switched on by this
        // code and the list stays empty until a scroll triggers a load.
        if (methods.isNetworkAvailable()) {
            new LoadGIF().execute();
        } else {
            Toast.makeText(this, getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        // page and totalItemsCount are not used; where the next slice starts comes only from
        // arrayList_gif.size() inside LoadGIF.
        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {
                if (!isOver) {
                    // Each call posts its own delayed task, so two onLoadMore calls within the
                    // delay start two LoadGIF runs.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LoadGIF().execute();
                        }
                    }, 2000);
                } else {
                    Toast.makeText(ByCatGIFActivity.this, getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search item shows in the toolbar if there is room and expands into its action view
        // when tapped.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM |
                        MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

        // Kept in a field because queryTextListener reads its iconified state on every text
        // change.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {

        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submit to the SearchView's default handling; filtering
            // already happens as the text changes.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {

            // A collapsed (iconified) SearchView means search has ended, so the adapter is set
            // again to show the full list; otherwise the new text is sent to the adapter's filter.
            if (searchView.isIconified()) {
                recyclerView.setAdapter(adapterLatestGIF);
                adapterLatestGIF.notifyDataSetChanged();
            } else {

                adapterLatestGIF.getFilter().filter(newText);
                adapterLatestGIF.notifyDataSetChanged();
            }
            return true;
        }
    };

    /**
     * Reads one page of at most Constant.dataLoadNumber items from the category response in the
     * background and adds it to the shown list in onPostExecute.
     */
    private class LoadGIF extends AsyncTask<String, String, String> {

        // The page read in the background. It joins the shown list on the main thread.
        ArrayList<ItemGIF> arrayList_page = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The blocking dialog is shown only for the first load; later pages load without it.
            if (arrayList_gif.size() == 0) {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // Only a run that starts with an empty list fetches from the network; later runs
                // parse the json kept from that first fetch.
                if (arrayList_gif.size() == 0) {
                    json = JsonUtils.getJSONString(Constant.URL_GIF_BY_CAT + cid);
                }
                // A JSONException here or in the loop sets isOver and keeps the items already
                // read.
                JSONObject mainJson = new JSONObject(json);

                JSONArray jsonArray = mainJson.getJSONArray("FUNDRIVE_APP");

                // With 10 items per page, 20 already shown and 25 in the array, 25 <= 30 sets
                // isOver before this last page is read; with exactly 30, isOver is also set and
                // the full page loads without an exception.
                if (jsonArray.length() <= arrayList_gif.size() + Constant.dataLoadNumber) {
                    isOver = true;
                }

                JSONObject objJson;

                // The start index is the number of items already shown, because this page is
                // merged into arrayList_gif only on the main thread afterwards.
                int start = arrayList_gif.size();
                int end = start + Constant.dataLoadNumber;
                // On a partial last page, getJSONObject throws once i passes the end (i = 25
                // above). Items 20 to 24 stay in the page and the catch ends the loop.
                for (int i = start; i < end; i++) {

                    objJson = jsonArray.getJSONObject(i);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String user_name = objJson.getString("user_name");
                    String cname = objJson.getString("category_name");
                    // Spaces in the image URL are replaced with %20 so the address stays a valid
                    // URL.
                    String image = objJson.getString("gif_image").replace(" ", "%20");
                    String tags = objJson.getString("tags");
                    String rate_avg = objJson.getString("rate_avg");
                    // An empty rating is stored as "0", so the item always carries a number
                    // string.
                    if (rate_avg.equals("")) {
                        rate_avg = "0";
                    }
                    String total_views = objJson.getString("total_views");
                    String total_download = objJson.getString("total_download");
                    String premium=objJson.getString("rewarded_video_ads");

                    ItemGIF objItem = new ItemGIF(id, cid, user_name, cname, image, tags, rate_avg, total_views, total_download,premium);
                    arrayList_page.add(objItem);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                isOver = true;
            }
            // The result is not used; onPostExecute works from arrayList_page.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The merge happens on the main thread, so the adapter's list only changes on the UI
            // thread.
            arrayList_gif.addAll(arrayList_page);

            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On the first page a new adapter is built and attached; later pages only notify. With
            // 10 per page, the first run holds 10 items (10 < 11, new adapter) and the second
            // holds 20 (notify).
            if (arrayList_gif.size() < Constant.dataLoadNumber + 1) {
                adapterLatestGIF = new AdapterLatestGIF(ByCatGIFActivity.this, arrayList_gif);
                recyclerView.setAdapter(adapterLatestGIF);
            } else {
                adapterLatestGIF.notifyDataSetChanged();
            }

            // An empty list after the load, such as on a failed first parse, hides the grid and
            // shows the empty-state text.
            if (arrayList_gif.size() == 0) {
                textView_empty.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else {
                textView_empty.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
        }
    }
}
