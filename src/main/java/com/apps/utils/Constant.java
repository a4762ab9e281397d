/*
 * Shared static state for the whole app: request URLs built from one base address, JSON keys,
 * paging and ad counters, the lists the detail screens read, and the login fields.
 */
package com.apps.utils;

import com.apps.items.ItemGIF;
import com.apps.items.ItemVideos;
import com.apps.items.ItemWallpaper;
import com.apps.items.UserItem;

import java.util.ArrayList;

public class Constant {

    // The content server; the stand-in in stubs/ listens here.
    public static final String SERVER_URL = "http://localhost:8787/";

    /**
     * Each URL appends a query to the same api.php. URL_GIF_BY_CAT and URL_LOGIN_1 end with "=",
     * so a category id or a user name is concatenated directly after them.
     */
    public static final String URL_HOME = SERVER_URL + "api.php?home";
    public static final String URL_LATEST_GIF = SERVER_URL + "api.php?latest_gif";
    public static final String URL_POPULAR_GIF = SERVER_URL + "api.php?popular_gif";
    public static final String URL_GIF_BY_CAT = SERVER_URL + "api.php?gif_cat_id=";
    public static final String URL_LOGIN_1 = SERVER_URL + "api.php?user_login&user_name=";

    public static final String TAG_WALL_LATEST = "latest_wallpaper";
    public static final String TAG_VIDEO_LATEST = "latest_video";
    public static final String TAG_LATEST_GIF = "latest_gif";

    // Items added to a grid at a time, and every adShow-th item tap shows an ad.
    public static int dataLoadNumber = 10;
    public static int adShow = 3;
    public static int adCount = 0;

    // The lists that the detail screens read by position.
    public static ArrayList<ItemGIF> arrayList_gif = new ArrayList<>();
    /**
     * These lists are mutable statics that live as long as the process, so whatever filled a list
     * last decides which item a given pos opens.
     */
    public static ArrayList<ItemWallpaper> arrayList_wall = new ArrayList<>();
    public static ArrayList<ItemVideos> arrayList_video = new ArrayList<>();

    /**
     * Login state starts as an empty id and false, and is shared by every screen.
     */
    public static String user_id = "";
    public static UserItem userItem;
    public static Boolean isLogged = false;
}
