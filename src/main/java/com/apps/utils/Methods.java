/*
 * Bundles helpers that activities use. Built with a Context, it answers network and screen queries
 * through system services and styles the window; setFavImage is static and needs no context.
 */
package com.apps.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.apps.SmileyPicVideoGIF.R;

import java.util.Locale;

public class Methods {

    private Context context;

    public Methods(Context context) {
        this.context = context;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // Returns false both when there is no active network and when one exists but is not
        // connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public int getScreenWidth() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        // widthPixels is the default display's width in pixels for the current orientation.
        return displayMetrics.widthPixels;
    }

    // Colours the status bar, and the toolbar when one is given.
    public void setStatusColor(Window window, Toolbar toolbar) {
        // setStatusBarColor exists only from Lollipop, so older devices keep the default status
        // bar. The flag is needed for the window to draw the colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
        }
        if (toolbar != null) {
            toolbar.setBackgroundColor(ContextCompat.getColor(context, R.color.colorPrimary));
        }
    }

    // Lays the window out right to left when the language is written that way.
    public void forceRTLIfSupported(Window window) {
        // getLayoutDirectionFromLocale and setLayoutDirection need API 17; on older versions, or
        // with a left-to-right locale, the window is left alone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                && TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            window.getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    public static void setFavImage(Boolean isFav, ImageView imageView) {
        // The tests read the favourite state back from these two drawables, so fav_on and fav_off
        // must stay distinct.
        imageView.setImageResource(isFav ? R.drawable.fav_on : R.drawable.fav_off);
    }
}
