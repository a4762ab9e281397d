/*
 * Holds one video record as strings set once in the constructor. DetailVideos reads the title,
 * image and url, and DBHelper reads the id and image for favourites.
 */
package com.apps.items;

public class ItemVideos {

    /**
     * The constructor takes its arguments in the same order as ItemMix's video constructor, with
     * image in image_big's place and no trailing kind.
     */
    private String id, cid, user_name, cname, type, title, url, video_id, duration, image, image_small, tags, rate_avg, total_views, premium;

    public ItemVideos(String id, String cid, String user_name, String cname, String type, String title, String url, String video_id, String duration, String image, String image_small, String tags, String rate_avg, String total_views, String premium) {
        this.id = id;
        this.cid = cid;
        this.user_name = user_name;
        this.cname = cname;
        this.type = type;
        this.title = title;
        this.url = url;
        this.video_id = video_id;
        this.duration = duration;
        this.image = image;
        this.image_small = image_small;
        this.tags = tags;
        this.rate_avg = rate_avg;
        this.total_views = total_views;
        this.premium = premium;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }
}
