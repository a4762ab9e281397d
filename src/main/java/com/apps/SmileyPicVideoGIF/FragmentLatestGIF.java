/*
 * Shows a two-column grid of GIF items loaded page by page from one JSON feed, which is the latest
 * or the popular feed depending on the "pos" argument. onCreateView builds the list, adapter and
 * grid, starts the first LoadLatestGIF when the network is up, and adds an endless-scroll listener
 * that starts another load two seconds after the user nears the end. Only the first load downloads
 * the feed and keeps the raw text in json. Each later load cuts the next slice out of that same
 * text. Each task fills its own page list off the main thread and appends it to arrayList_gif in
 * onPostExecute, and isOver stops further loads.
 */
package com.apps.SmileyPicVideoGIF;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class FragmentLatestGIF extends Fragment{

    RecyclerView recyclerView;
    SearchView searchView;
    int viewpager_pos = 0;
    GridLayoutManager layout;
    ArrayList<ItemGIF> arrayList_gif;
    Methods methods;
    AdapterLatestGIF adapterLatestGIF;
    ProgressDialog progressDialog;
    Boolean isOver = false;
    String json;

    /**
     * Stores pos in the new fragment's arguments, which onCreateView reads back into
     * viewpager_pos; 0 selects the latest feed and any other value the popular one.
     */
    public FragmentLatestGIF newInstance(int pos){
        FragmentLatestGIF fragmentLatestGIF=new FragmentLatestGIF();
        Bundle bundle=new Bundle();
        bundle.putInt("pos", pos);
        fragmentLatestGIF.setArguments(bundle);
        viewpager_pos=pos;
        return fragmentLatestGIF;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_latest_wall, container, false);

        methods = new Methods(getActivity());

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getActivity().getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);

        // getArguments() must hold a "pos" bundle here, as newInstance provides, or this line
        // throws.
        viewpager_pos = getArguments().getInt("pos");

        arrayList_gif = new ArrayList<>();
        adapterLatestGIF = new AdapterLatestGIF(getActivity(), arrayList_gif);
        layout = new GridLayoutManager(getActivity(), 2);
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_latest_wall);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layout);

        if (methods.isNetworkAvailable()) {
            new LoadLatestGIF().execute();
        } else {
            Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.net_not_conn), Toast.LENGTH_SHORT).show();
        }

        recyclerView.addOnScrollListener(new EndlessRecyclerViewScrollListener(layout) {
            @Override
            public void onLoadMore(int page, int totalItemsCount) {

                // isOver is set by a load that reaches the end of the feed or hits a JSON error,
                // so after that, reaching the bottom only shows a toast.
                if (!isOver) {
                    // The Handler is created in the scroll callback on the main thread, so the
                    // delayed execute also runs there, as AsyncTask requires.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            new LoadLatestGIF().execute();
                        }
                    }, 2000);
                } else {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_more_data), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Without this the fragment's onCreateOptionsMenu is never called and no search item
        // appears.
        setHasOptionsMenu(true);
        return v;
    }

    // menu item search view
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_search, menu);
        // Letting the action view collapse returns the search to its icon, which is the state
        // onQueryTextChange checks to restore the full list.
        MenuItemCompat.setShowAsAction(menu.findItem(R.id.menu_search), MenuItemCompat.SHOW_AS_ACTION_IF_ROOM | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        searchView.setOnQueryTextListener(queryTextListener);
    }

    SearchView.OnQueryTextListener queryTextListener = new SearchView.OnQueryTextListener() {
        public boolean onQueryTextChange(String newText) {
            // A closed search reattaches the adapter to show the whole list again; an open one
            // passes the typed text to the adapter's filter.
            if (searchView.isIconified()) {
                recyclerView.setAdapter(adapterLatestGIF);
                adapterLatestGIF.notifyDataSetChanged();
            } else {
                adapterLatestGIF.getFilter().filter(newText);
                adapterLatestGIF.notifyDataSetChanged();
            }
            return true;
        }

        // Returning false leaves submit to the SearchView's own handling; filtering already
        // happens as the text changes.
        public boolean onQueryTextSubmit(String query) {
            return false;
        }
    };

    @Override
    public void onResume() {
        // Skips the refresh while nothing has loaded yet, so an empty first start does no work.
        if (adapterLatestGIF!=null && arrayList_gif.size()>0){
            adapterLatestGIF.notifyDataSetChanged();
        }
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Same refresh when a ViewPager makes this page visible, again only once items exist.
        if (isVisibleToUser && adapterLatestGIF!=null && arrayList_gif.size()>0){
            adapterLatestGIF.notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private class LoadLatestGIF extends AsyncTask<String, String, String> {

        // The page read in the background. It joins the shown list on the main thread.
        ArrayList<ItemGIF> arrayList_page = new ArrayList<>();

        @Override
        protected void onPreExecute() {

            // The blocking dialog is shown only for the first page; later pages load while the
            // grid stays usable.
            if (arrayList_gif.size() == 0) {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {

            try {
                // The network is hit only while the list is empty; later runs parse the text
                // already cached in json.
                if (arrayList_gif.size() == 0) {
                    if (viewpager_pos == 0) {
                        json = JsonUtils.getJSONString(Constant.URL_LATEST_GIF);
                    } else {
                        json = JsonUtils.getJSONString(Constant.URL_POPULAR_GIF);
                    }
                }
                JSONObject mainJson = new JSONObject(json);
                JSONArray jsonArray = mainJson.getJSONArray("FUNDRIVE_APP");
                JSONObject objJson = null;

                // Example: with a page size of 10, 20 items shown and 25 entries in the feed, 25
                // <= 30, so this is the last page.
                if (jsonArray.length()<=arrayList_gif.size() + Constant.dataLoadNumber) {
                    isOver = true;
                }

                int start=arrayList_gif.size();
                int end=start + Constant.dataLoadNumber;
                // The loop always asks for a full page; on the last page getJSONObject throws once
                // i reaches the array length. The items read before that stay in arrayList_page,
                // so in the example i runs 20 to 24, five items are kept, and the throw comes at
                // 25.
                for (int i = start; i < end; i++) {
                    objJson = jsonArray.getJSONObject(i);

                    String id = objJson.getString("id");
                    String cid = objJson.getString("cid");
                    String user_name = objJson.getString("user_name");
                    String cname = objJson.getString("category_name");
                    // Spaces in the image path become %20 so the value can be used as a URL.
                    String image = objJson.getString("gif_image").replace(" ","%20");
                    String tags = objJson.getString("tags");
                    String rate_avg = objJson.getString("rate_avg");

                    if (rate_avg.equals("")){
                        rate_avg = "0";
                    }
                    String total_views = objJson.getString("total_views");
                    String total_download = objJson.getString("total_download");

                    String premium = objJson.getString("rewarded_video_ads");

                    ItemGIF objItem = new ItemGIF(id, cid, user_name, cname, image, tags, rate_avg, total_views, total_download, premium);
                    arrayList_page.add(objItem);

                }

            } catch (JSONException e) {
                // Any JSON error, including the out-of-range index on the final page, ends paging
                // for this fragment.
                e.printStackTrace();
                isOver = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Runs on the main thread, so the shown list only ever changes here and not during
            // background parsing.
            arrayList_gif.addAll(arrayList_page);
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The adapter is first attached here, not in onCreateView. Example: with a page size
            // of 10, the first page leaves 10 items and 10 < 11, so the adapter is set. At 20, 30
            // and beyond it is only notified.
            if (arrayList_gif.size()<(Constant.dataLoadNumber+1)){
                recyclerView.setAdapter(adapterLatestGIF);
            }else {
                adapterLatestGIF.notifyDataSetChanged();
            }
        }
    }
}
