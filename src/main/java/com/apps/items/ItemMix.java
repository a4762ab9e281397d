/*
 * Lets one list carry wallpapers, videos and GIFs side by side; readers branch on getType and
 * display image_big or image_small.
 */
package com.apps.items;

/**
 * One item of the home grid: a wallpaper or a GIF (12 strings) or a video (16 strings). The last
 * argument is the kind, "wall", "video" or "gif".
 */
public class ItemMix {

    /**
     * The fields that the chosen constructor does not set stay null: video_type, title, url,
     * video_id and duration are null for wallpapers and GIFs.
     */
    private String id, cid, user_name, cname, video_type, title, url, video_id, duration, image_big, image_small, tags, rate_avg, total_views, total_download, premium, type;

    public ItemMix(String id, String cid, String user_name, String cname, String image_big, String image_small, String tags, String rate_avg, String total_views, String total_download, String premium, String type) {
        this.id = id;
        this.cid = cid;
        this.user_name = user_name;
        this.cname = cname;
        this.image_big = image_big;
        this.image_small = image_small;
        this.tags = tags;
        this.rate_avg = rate_avg;
        this.total_views = total_views;
        this.total_download = total_download;
        this.premium = premium;
        this.type = type;
    }

    public ItemMix(String id, String cid, String user_name, String cname, String video_type, String title, String url, String video_id, String duration, String image_big, String image_small, String tags, String rate_avg, String total_views, String premium, String type) {
        // The video form delegates to the 12-argument constructor with "0" as total_download, so
        // getWallTotalDownload returns "0" for a video rather than null. It then sets the five
        // video-only fields.
        this(id, cid, user_name, cname, image_big, image_small, tags, rate_avg, total_views, "0", premium, type);
        this.video_type = video_type;
        this.title = title;
        this.url = url;
        this.video_id = video_id;
        this.duration = duration;
    }

    public String getId() {
        return id;
    }

    public String getImage_big() {
        return image_big;
    }

    public String getImage_small() {
        return image_small;
    }

    public String getTags() {
        return tags;
    }

    public String getTotal_views() {
        return total_views;
    }

    public String getWallTotalDownload() {
        return total_download;
    }

    public String getPremium() {
        return premium;
    }

    /**
     * HomeTest compares this value with equals against "wall", "video" and "gif", so a kind
     * spelled any other way matches none of them.
     */
    public String getType() {
        return type;
    }
}
