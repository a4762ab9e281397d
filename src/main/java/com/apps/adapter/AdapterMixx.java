/*
 * Feeds a two-column RecyclerView grid that mixes wallpaper, video and GIF entries, each drawn
 * from one shared ItemMix list and matched by id to its full record in one of three type-specific
 * lists. Binding chooses the type icon, count and thumbnail, and wires a favourite toggle that
 * stores or removes the full record through DBHelper. Tapping a thumbnail first passes through an
 * ad gate: premium items try a rewarded video, other items count toward an interstitial. After
 * that, click() copies the matching type list into a static list on Constant and opens the detail
 * screen with the item's index in it. A tag filter swaps the displayed list while keeping the
 * unfiltered one for later searches.
 */
package com.apps.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.apps.SmileyPicVideoGIF.DetailGIF;
import com.apps.SmileyPicVideoGIF.DetailVideos;
import com.apps.SmileyPicVideoGIF.DetailWallpaper;
import com.apps.SmileyPicVideoGIF.R;
import com.apps.items.ItemGIF;
import com.apps.items.ItemMix;
import com.apps.items.ItemVideos;
import com.apps.items.ItemWallpaper;
import com.apps.utils.Constant;
import com.apps.utils.DBHelper;
import com.apps.utils.Methods;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AdapterMixx extends RecyclerView.Adapter<AdapterMixx.MyViewHolder> {

    /**
     * Pixel size of one square cell, computed once in the constructor and applied to every bound
     * thumbnail.
     */
    int columnWidth;
    /**
     * List currently shown; publishResults replaces it, so positions and getID() always refer to
     * the filtered view.
     */
    private ArrayList<ItemMix> arrayList;
    private Context context;
    private NameFilter filter;
    /**
     * Holds the list passed to the constructor, so every filter run searches the full set rather
     * than the previous result.
     */
    private ArrayList<ItemMix> filteredArrayList;
    /**
     * Full records per type; the favourite and detail paths look items up here by the id of the
     * mixed entry.
     */
    private ArrayList<ItemWallpaper> arrayList_wall;
    private ArrayList<ItemVideos> arrayList_videos;
    private ArrayList<ItemGIF> arrayList_gif;
    private Methods methods;
    private InterstitialAd mInterstitial;
    private RewardedVideoAd mRewardedVideoAd;
    private DBHelper dbHelper;
    /**
     * Scratch value shared by every binding and click, overwritten before each use; it holds no
     * per-row state between calls.
     */
    private Boolean isFav;

    public AdapterMixx(Context context, ArrayList<ItemMix> arrayList, ArrayList<ItemWallpaper> arrayList_wall, ArrayList<ItemVideos> arrayList_videos, ArrayList<ItemGIF> arrayList_gif) {
        this.context = context;
        this.arrayList = arrayList;
        this.methods = new Methods(context);
        this.filteredArrayList = arrayList;
        this.arrayList_wall = arrayList_wall;
        this.arrayList_videos = arrayList_videos;
        this.arrayList_gif = arrayList_gif;

        this.dbHelper = new DBHelper(context);
        // Both ads start loading here so one may be ready by the first tap.
        loadInterAd();
        loadRewardedVideoAd();

        // 4dp converted to pixels for the current screen density.
        float gridSpace = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        int columnsCount = 2;
        // Screen width minus three gaps (left, middle, right), split across two columns; e.g.
        // width 1080px at density 2 gives gridSpace 8, so (1080 - 24) / 2 = 528.
        columnWidth = (int) ((methods.getScreenWidth() - ((columnsCount + 1) * gridSpace)) / columnsCount);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.layout_latest_wallpaper, parent, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Each row branches on its type string: "wall", "video", and any other value is handled as a
     * GIF; each branch sets its own favourite and tap listeners.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Premium is a string flag; only the exact text "true" shows the badge, and INVISIBLE
        // keeps the badge's layout space.
        if(arrayList.get(position).getPremium().equals("true")){
            holder.imageView_premium.setVisibility(View.VISIBLE);
        } else {
            holder.imageView_premium.setVisibility(View.INVISIBLE);
        }
        if(arrayList.get(position).getType().equals("wall")){
            isFav = dbHelper.isFav(arrayList.get(position).getId(),"wall");
            holder.textView_downloads.setText(arrayList.get(position).getWallTotalDownload());
            holder.imageView_postype.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.type_wall));
            Picasso.with(context).load(arrayList.get(position).getImage_small())
                    .placeholder(R.drawable.placeholder_small).into(holder.imageView);

            holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Favourite state is re-read from the database at click time, using the
                    // current adapter position, because the row may have been rebound or moved
                    // since binding.
                    isFav = dbHelper.isFav(arrayList.get(holder.getAdapterPosition()).getId(),"wall");
                    if (!isFav){
                        // The full wallpaper record is found by id; if no id matches,
                        // getPositionWall returns 0 and the first wallpaper is used.
                        dbHelper.addFavWall(arrayList_wall.get(getPositionWall(getID(holder.getAdapterPosition()))));
                        isFav = true;
                        Toast.makeText(context, context.getResources().getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
                    } else {
                        dbHelper.removeFav(arrayList_wall.get(getPositionWall(getID(holder.getAdapterPosition()))).getId(),"wall");
                        isFav = false;
                        Toast.makeText(context, context.getResources().getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
                    }
                    Methods.setFavImage(isFav,holder.imageView_fav);
                }
            });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Premium rows go through a rewarded video, all others through the
                    // interstitial counter; both end in click() with the position captured at bind
                    // time.
                    if(arrayList.get(holder.getAdapterPosition()).getPremium().equals("true")){
                        showVideoAd(position,"wall");
                    } else {
                        showInterAd(position,"wall");
                    }
                }
            });
        } else if(arrayList.get(position).getType().equals("video")){
            isFav = dbHelper.isFav(arrayList.get(position).getId(),"video");
            holder.imageView_postype.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.type_video));
            // Video rows show a fixed "0" instead of a download count.
            holder.textView_downloads.setText("0");
            Picasso.with(context).load(arrayList.get(position).getImage_small())
                    .placeholder(R.drawable.placeholder_small).into(holder.imageView);
            holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFav = dbHelper.isFav(arrayList.get(holder.getAdapterPosition()).getId(),"video");
                    if (!isFav){
                        dbHelper.addFavVideo(arrayList_videos.get(getPositionVideo(getID(holder.getAdapterPosition()))));
                        isFav = true;
                        Toast.makeText(context, context.getResources().getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
                    } else {
                        dbHelper.removeFav(arrayList_videos.get(getPositionVideo(getID(holder.getAdapterPosition()))).getId(),"video");
                        isFav = false;
                        Toast.makeText(context, context.getResources().getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
                    }
                    Methods.setFavImage(isFav,holder.imageView_fav);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(arrayList.get(holder.getAdapterPosition()).getPremium().equals("true")){
                        showVideoAd(position,"video");
                    } else {
                        showInterAd(position,"video");
                    }                }
            });
        } else {
            isFav = dbHelper.isFav(arrayList.get(position).getId(),"gif");
            holder.textView_downloads.setText(arrayList.get(position).getWallTotalDownload());
            holder.imageView_postype.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.type_gif));
            // GIF rows load the large image as their thumbnail, unlike the other two types.
            Picasso.with(context).load(arrayList.get(position).getImage_big())
                    .placeholder(R.drawable.placeholder_small).into(holder.imageView);
            holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    isFav = dbHelper.isFav(arrayList.get(holder.getAdapterPosition()).getId(),"gif");
                    if (!isFav){
                        dbHelper.addFavGIF(arrayList_gif.get(getPositionGIF(getID(holder.getAdapterPosition()))));
                        isFav = true;
                        Toast.makeText(context, context.getResources().getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
                    } else {
                        dbHelper.removeFav(arrayList_gif.get(getPositionGIF(getID(holder.getAdapterPosition()))).getId(),"gif");
                        isFav = false;
                        Toast.makeText(context, context.getResources().getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
                    }
                    Methods.setFavImage(isFav,holder.imageView_fav);
                }
            });
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(arrayList.get(holder.getAdapterPosition()).getPremium().equals("true")){
                        showVideoAd(position,"gif");
                    } else {
                        showInterAd(position,"gif");
                    }                }
            });
        }
        // Applies the favourite icon using the value set by whichever type branch ran above.
        Methods.setFavImage(isFav,holder.imageView_fav);
        holder.textView_view.setText(arrayList.get(position).getTotal_views());

        // Thumbnails are forced square at columnWidth and cropped to fill.
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                columnWidth, columnWidth));

        // The bottom overlay spans the cell width and half its height, pinned to the bottom edge.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                columnWidth, columnWidth / 2);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        holder.views.setLayoutParams(params);
    }

    /**
     * Uses the position itself as the item id.
     */
    @Override
    public long getItemId(int id) {
        return id;
    }
    /**
     * Id of the entry at a position in the currently displayed, possibly filtered, list.
     */
    public String getID(int pos) {
        return arrayList.get(pos).getId();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * Creates the filter lazily on first request and reuses it afterwards.
     */
    public Filter getFilter(){
        if(filter == null)
        {
            filter=new NameFilter();
        }
        return filter;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView_view,textView_downloads;
        RoundedImageView imageView;
        ImageView imageView_fav,imageView_postype,imageView_premium;
        View views;


        public MyViewHolder(View view) {
            super(view);
            textView_view = (TextView) view.findViewById(R.id.tv_views_latest_wall);
            textView_downloads = (TextView) view.findViewById(R.id.tv_downloads_latest_wall);
            imageView = (RoundedImageView) view.findViewById(R.id.iv_latest_wall);
            imageView_fav = (ImageView) view.findViewById(R.id.iv_fav_latest_wall);
            imageView_postype = (ImageView) view.findViewById(R.id.iv_posttype);
            imageView_premium = (ImageView) view.findViewById(R.id.iv_premium);
            views = view.findViewById(R.id.view_latest_wall);
        }
    }
    /**
     * Linear search by id; returns the first match, or 0 when nothing matches or the list is
     * empty, so callers cannot tell "not found" from "first item".
     */
    private int getPositionVideo(String id){
        int pos = 0;
        for(int i =0; i< arrayList_videos.size(); i++){
            if(id.equals(arrayList_videos.get(i).getId())){
                pos = i;
                break;
            }
        }
        return pos;
    }
    private int getPositionWall(String id){
        int pos = 0;
        for(int i =0; i< arrayList_wall.size(); i++){
            if(id.equals(arrayList_wall.get(i).getId())){
                pos = i;
                break;
            }
        }
        return pos;
    }
    private int getPositionGIF(String id){
        int pos = 0;
        for(int i =0; i< arrayList_gif.size(); i++){
            if(id.equals(arrayList_gif.get(i).getId())){
                pos = i;
                break;
            }
        }
        return pos;
    }

    /**
     * Every tap raises the shared Constant.adCount; an ad is attempted only when the count is a
     * multiple of Constant.adShow. For example, with adShow 3, taps 3, 6 and 9 try an ad.
     * Navigation happens either after the ad closes or straight away.
     */
    public void showInterAd(final int pos, final String type) {
        Constant.adCount++;
        if (Constant.adCount % Constant.adShow == 0) {
            if (mInterstitial.isLoaded()) {
                mInterstitial.show();
                // The listener is attached right after show(); closing the ad opens the detail
                // screen and starts loading a fresh interstitial, since a shown one cannot be
                // shown again.
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        click(pos, type);
                        loadInterAd();
                        super.onAdClosed();
                    }
                });
            } else {
                // No ad is ready, so the user goes straight to the detail screen without waiting.
                click(pos, type);
            }
        } else {
            click(pos, type);
        }
    }

    /**
     * Replaces the interstitial object with a new one and begins loading it; isLoaded() stays
     * false until loading completes.
     */
    public void loadInterAd(){
        mInterstitial = new InterstitialAd(context);
        mInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_intertestial_id));
        mInterstitial.loadAd(new AdRequest.Builder().build());
    }
    /**
     * Copies the whole type list into the matching static Constant list before starting the
     * activity, so the detail screen can read it. The extra "pos" is the item's index in that
     * copied list, not its grid position. Any type string other than the three cases starts
     * nothing.
     */
    private void click(int pos, String option){
        Intent intent;
        int realpos;
        switch (option) {
            case "wall":
                Constant.arrayList_wall.clear();
                Constant.arrayList_wall.addAll(arrayList_wall);
                intent = new Intent(context, DetailWallpaper.class);
                // The grid position is turned into an id and then into the index within the
                // wallpaper list, because the two lists are ordered differently.
                realpos = getPositionWall(getID(pos));
                intent.putExtra("pos", realpos);
                context.startActivity(intent);
                break;
            case "video":
                Constant.arrayList_video.clear();
                Constant.arrayList_video.addAll(arrayList_videos);
                intent = new Intent(context, DetailVideos.class);
                realpos = getPositionVideo(getID(pos));
                intent.putExtra("pos", realpos);
                context.startActivity(intent);
                break;
            case "gif":
                Constant.arrayList_gif.clear();
                Constant.arrayList_gif.addAll(arrayList_gif);
                intent = new Intent(context, DetailGIF.class);
                realpos = getPositionGIF(getID(pos));
                intent.putExtra("pos", realpos);
                context.startActivity(intent);
                break;
        }
    }
    /**
     * Sets a new listener on every call, so only the most recent tap navigates when the ad closes.
     * If no rewarded ad is loaded, the user is sent on at once.
     */
    private void showVideoAd(final int pos, final String type) {
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("ad_reward","loaded");
            }
            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("ad_reward","open");
            }
            @Override
            public void onRewardedVideoStarted() {
                Log.e("ad_reward","start");
            }

            // Navigation happens on close whether or not onRewarded fired, and a reload is started
            // for the next premium tap.
            @Override
            public void onRewardedVideoAdClosed() {
                Log.e("ad_reward","closed");
                loadRewardedAd();
                click(pos, type);
            }
            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("ad_reward","over");
            }
            @Override
            public void onRewardedVideoAdLeftApplication() {
            }
            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }
        });
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            click(pos, type);
        }
    }

    /**
     * The rewarded ad instance is obtained once from MobileAds and reused for every later load and
     * show.
     */
    private void loadRewardedVideoAd() {
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        loadRewardedAd();
    }
    /**
     * Loads only when no ad is already loaded, so repeated calls do not replace a ready ad.
     */
    private void loadRewardedAd(){
        if (!mRewardedVideoAd.isLoaded()) {
            Bundle extras = new Bundle();
            // This flag is sent to the AdMob adapter as network extras with the request.
            extras.putBoolean("_noRefresh", true);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mRewardedVideoAd.loadAd(context.getString(R.string.admob_reward), adRequest);
        }
    }
    /**
     * Case-insensitive substring match of the query against each entry's tags string.
     */
    private class NameFilter extends Filter{

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            constraint=constraint.toString().toLowerCase();
            FilterResults result=new FilterResults();
            // An empty query returns the full original list, which undoes any earlier filtering.
            if (constraint != null && constraint.toString().length() > 0) {
                ArrayList<ItemMix> filteredItems=new ArrayList<>();
                // Iterates over the original list, not the currently shown one, so narrowing or
                // widening a query always starts from the full set.
                int l = filteredArrayList.size();
                for (int i = 0; i < l; i++) {
                    String nameList = filteredArrayList.get(i).getTags();
                    if (nameList.toLowerCase().contains(constraint))
                        filteredItems.add(filteredArrayList.get(i));
                }
                result.count=filteredItems.size();
                result.values=filteredItems;
            }else{
                synchronized(this)
                {
                    result.values = filteredArrayList;
                    result.count = filteredArrayList.size();
                }
            }
            return result;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the displayed list and redraws; positions bound after this point refer to the
            // new list.
            arrayList=(ArrayList<ItemMix>)results.values;
            notifyDataSetChanged();
        }
    }

}
