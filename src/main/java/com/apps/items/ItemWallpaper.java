/*
 * Holds one wallpaper record as strings set once in the constructor. Only the id and image can be
 * read back; DetailWallpaper and DBHelper's favourites use them.
 */
package com.apps.items;

public class ItemWallpaper {

    /**
     * image is the full-size picture; image_small is stored but has no getter here.
     */
    private String id, cid, user_name, cname, image, image_small, tags, rate_avg, total_views, total_download, premium;

    public ItemWallpaper(String id, String cid, String user_name, String cname, String image, String image_small, String tags, String rate_avg, String total_views, String total_download, String premium) {
        this.id = id;
        this.cid = cid;
        this.user_name = user_name;
        this.cname = cname;
        this.image = image;
        this.image_small = image_small;
        this.tags = tags;
        this.rate_avg = rate_avg;
        this.total_views = total_views;
        this.total_download = total_download;
        this.premium = premium;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }
}
