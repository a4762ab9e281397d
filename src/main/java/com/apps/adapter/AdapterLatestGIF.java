/*
 * Shows GIF items from an in-memory list as a two-column grid of square thumbnails, each with view
 * and download counts, a premium badge and a favourite toggle stored through DBHelper. Tapping a
 * thumbnail adds one to a shared counter in Constant. On every adShow-th tap it shows a rewarded
 * video for premium items or an interstitial for the rest before opening DetailGIF; on other taps
 * it opens DetailGIF at once. The constructor starts loading both ads. Each ad's close callback
 * opens the detail screen and reloads the ad. A tag filter swaps the displayed list, and opening a
 * detail copies that list into Constant.arrayList_gif.
 */
package com.apps.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.apps.SmileyPicVideoGIF.R;
import com.apps.items.ItemGIF;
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

/**
 * Two lists are kept: arrayList is what the grid shows and what positions refer to, while
 * filteredArrayList keeps the list given to the constructor so the filter can always search the
 * full set.
 */
public class AdapterLatestGIF extends RecyclerView.Adapter<AdapterLatestGIF.MyViewHolder> {

    private Context context;
    private Methods methods;
    private DBHelper dbHelper;
    /**
     * Holds the favourite state for whichever row was bound or clicked last; the bind step and the
     * click listener both recheck the database before using it.
     */
    private Boolean isFav;
    private ArrayList<ItemGIF> arrayList;
    private ArrayList<ItemGIF> filteredArrayList;
    private NameFilter filter;
    private InterstitialAd mInterstitial;
    /**
     * Width in pixels of one grid cell; thumbnails are square at this size.
     */
    int columnWidth;
    private RewardedVideoAd mRewardedVideoAd;

    public AdapterLatestGIF(Context context, ArrayList<ItemGIF> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
        methods = new Methods(context);
        this.filteredArrayList = arrayList;
        dbHelper = new DBHelper(context);
        loadInterAd();
        loadRewardedVideoAd();

        // two columns with 4dp padding on both sides and between them
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
        // Three paddings are subtracted: left edge, gap and right edge. For example, a 1080px
        // screen at density 3 gives 12px padding, so (1080 - 36) / 2 = 522.
        columnWidth = (int) ((methods.getScreenWidth() - ((3 * padding))) / 2);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_latest_wallpaper, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The premium flag is a string, so only the exact text "true" shows the badge; INVISIBLE
        // keeps the badge's space in the layout.
        if (arrayList.get(position).getPremium().equals("true")) {
            holder.imageView_premium.setVisibility(View.VISIBLE);
        } else {
            holder.imageView_premium.setVisibility(View.INVISIBLE);
        }

        isFav = dbHelper.isFav(arrayList.get(position).getId(), "gif");
        Methods.setFavImage(isFav, holder.imageView_fav);

        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The thumbnail size is set on every bind because recycled holders may come from any row.
        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(columnWidth, columnWidth));

        // The counts overlay covers the bottom half of the thumbnail: columnWidth wide and half as
        // tall.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(columnWidth, (columnWidth / 2));
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        holder.views.setLayoutParams(params);

        holder.textView_view.setText(arrayList.get(position).getTotalViews());
        holder.textView_downloads.setText(arrayList.get(position).getTotalDownload());

        Picasso.with(context).load(arrayList.get(position).getImage())
                .placeholder(R.drawable.placeholder_small).into(holder.imageView);

        holder.imageView_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at click time, not the bound position, so the toggle
                // acts on the row's current item even after the list has changed.
                isFav = dbHelper.isFav(arrayList.get(holder.getAdapterPosition()).getId(), "gif");
                if (!isFav) {
                    dbHelper.addFavGIF(arrayList.get(holder.getAdapterPosition()));
                    isFav = true;
                    Toast.makeText(context, context.getResources().getString(R.string.added_fav), Toast.LENGTH_SHORT).show();
                } else {
                    dbHelper.removeFav(arrayList.get(holder.getAdapterPosition()).getId(), "gif");
                    isFav = false;
                    Toast.makeText(context, context.getResources().getString(R.string.removed_fav), Toast.LENGTH_SHORT).show();
                }
                Methods.setFavImage(isFav, holder.imageView_fav);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // adCount is static and shared app-wide, so taps on other screens that use it also
                // move it towards the next ad.
                Constant.adCount = Constant.adCount + 1;
                // With adShow at 3, for example, taps 3, 6 and 9 show an ad and the rest go
                // straight to the detail screen.
                if ((Constant.adCount % Constant.adShow) == 0) {
                    if (arrayList.get(holder.getAdapterPosition()).getPremium().equals("true")) {
                        showVideoAd(holder.getAdapterPosition());
                    } else {
                        showInterAd(holder.getAdapterPosition());
                    }
                } else {
                    click(holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public long getItemId(int id) {
        // The row position serves as the stable id, so ids shift whenever the filter changes the
        // list.
        return id;
    }

    public String getID(int pos) {
        return arrayList.get(pos).getId();
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    /**
     * The filter is created once and reused, so repeated searches share one NameFilter.
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new NameFilter();
        }
        return filter;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView_view, textView_downloads;
        RoundedImageView imageView;
        ImageView imageView_fav, imageView_premium;
        View views;

        MyViewHolder(View view) {
            super(view);
            textView_view = (TextView) view.findViewById(R.id.tv_views_latest_wall);
            textView_downloads = (TextView) view.findViewById(R.id.tv_downloads_latest_wall);
            imageView = (RoundedImageView) view.findViewById(R.id.iv_latest_wall);
            imageView_fav = (ImageView) view.findViewById(R.id.iv_fav_latest_wall);
            imageView_premium = (ImageView) view.findViewById(R.id.iv_premium);
            views = view.findViewById(R.id.view_latest_wall);
        }
    }

    private class NameFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Lower-casing both the key and the tags makes the match case-insensitive, so "cat"
            // matches tags such as "Funny,Cats".
            CharSequence key = constraint.toString().toLowerCase();
            FilterResults filterResults = new FilterResults();
            // An empty key restores the full constructor list; otherwise results are built only
            // from items whose tag text contains the key.
            if (key != null && key.toString().length() > 0) {
                ArrayList<ItemGIF> filterList = new ArrayList<>();
                int count = filteredArrayList.size();
                for (int i = 0; i < count; i++) {
                    String nameList = filteredArrayList.get(i).getTags();
                    if (nameList.toLowerCase().contains(key)) {
                        filterList.add(filteredArrayList.get(i));
                    }
                }
                filterResults.count = filterList.size();
                filterResults.values = filterList;
            } else {
                synchronized (this) {
                    filterResults.values = filteredArrayList;
                    filterResults.count = filteredArrayList.size();
                }
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replacing arrayList changes what getItemCount, binding and click positions refer to,
            // while filteredArrayList stays the full source.
            arrayList = (ArrayList<ItemGIF>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the index of the first item in arrayList with this id, or 0 when none matches.
     */
    private int getPosition(String id) {
        int pos = 0;
        for (int i = 0; i < arrayList.size(); i++) {
            if (id.equals(arrayList.get(i).getId())) {
                pos = i;
                break;
            }
        }
        return pos;
    }

    private void showInterAd(final int pos) {
        // If no interstitial has loaded yet, the tap is not blocked: the detail screen opens
        // directly.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
            // The listener is attached after show and fires when the user closes the ad. It then
            // opens the tapped item and loads a fresh interstitial, because a shown interstitial
            // is not reused.
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    click(pos);
                    loadInterAd();
                    super.onAdClosed();
                }
            });
        } else {
            click(pos);
        }
    }

    private void loadInterAd() {
        // A new InterstitialAd object is built on each load, replacing the previous one.
        mInterstitial = new InterstitialAd(context);
        mInterstitial.setAdUnitId(context.getResources().getString(R.string.admob_intertestial_id));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
    }

    private void click(int pos) {
        // DetailGIF reads its items from this shared static list, so it is refilled with the
        // currently shown, possibly filtered, list before each launch.
        Constant.arrayList_gif.clear();
        Constant.arrayList_gif.addAll(arrayList);
        Intent intent = new Intent(context, DetailGIF.class);
        // The position is resolved through the item id, so the "pos" extra is the item's index in
        // the list just copied.
        int realpos = getPosition(getID(pos));
        intent.putExtra("pos", realpos);
        context.startActivity(intent);
    }

    private void showVideoAd(final int pos) {
        // The listener is reset on each call so that its close callback opens the item tapped this
        // time, not an earlier one.
        mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                Log.e("ad_reward", "loaded");
            }

            @Override
            public void onRewardedVideoAdOpened() {
                Log.e("ad_reward", "open");
            }

            @Override
            public void onRewardedVideoStarted() {
                Log.e("ad_reward", "start");
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Once the video is closed, the next rewarded ad is requested and the tapped item
                // opens, whether or not a reward was granted.
                Log.e("ad_reward", "closed");
                loadRewardedAd();
                click(pos);
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                Log.e("ad_reward", "over");
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }
        });

        // If no video is loaded, the detail screen opens straight away.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        } else {
            click(pos);
        }
    }

    private void loadRewardedVideoAd() {
        // The rewarded ad object comes from MobileAds' shared instance for this context rather
        // than being built here.
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context);
        loadRewardedAd();

    }

    private void loadRewardedAd() {
        // A request is only sent when no video is already loaded, so calling this again while one
        // is ready does nothing.
        if (!mRewardedVideoAd.isLoaded()) {
            Bundle extras = new Bundle();
            // The "_noRefresh" flag goes to the AdMob adapter as a network extras bundle attached
            // to the request.
            extras.putBoolean("_noRefresh", true);
            AdRequest adRequest = new AdRequest.Builder()
                    .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                    .build();
            mRewardedVideoAd.loadAd(context.getString(R.string.admob_reward), adRequest);
        }
    }

}
