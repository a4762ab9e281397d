/*
 * Opens one video from the shared list by its "pos" extra and shows its image and title. The
 * download button hands the work to DownloadService through a start intent that carries the name,
 * the url and the pos.
 */
package com.apps.SmileyPicVideoGIF;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.apps.items.ItemVideos;
import com.apps.utils.Constant;
import com.squareup.picasso.Picasso;

/**
 * Shows one video of Constant.arrayList_video; its button downloads the video with DownloadService.
 */
public class DetailVideos extends AppCompatActivity {

    int pos;
    ItemVideos itemVideos;
    Button button_download;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // pos defaults to 0 when the extra is absent, so Constant.arrayList_video must already
        // hold this index when the screen opens.
        pos = getIntent().getIntExtra("pos", 0);
        itemVideos = Constant.arrayList_video.get(pos);

        Picasso.with(this).load(itemVideos.getImage())
                .placeholder(R.drawable.placeholder_small).into((ImageView) findViewById(R.id.iv_detail));
        TextView textView_title = (TextView) findViewById(R.id.tv_detail_title);
        textView_title.setText(itemVideos.getTitle());
        // The title and the download button are shown explicitly here, because DetailGIF and
        // DetailWallpaper use the same activity_detail layout without touching them.
        textView_title.setVisibility(View.VISIBLE);

        button_download = (Button) findViewById(R.id.btn_detail_download);
        button_download.setVisibility(View.VISIBLE);
        button_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DownloadService names the file from "name" (HomeTest expects
                // SmileyApp/Videos/<title>.mp4) and fetches "url".
                Intent intent = new Intent(DetailVideos.this, DownloadService.class);
                intent.setAction(DownloadService.ACTION_START);
                intent.putExtra("name", itemVideos.getTitle());
                intent.putExtra("url", itemVideos.getUrl());
                intent.putExtra("pos", pos);
                startService(intent);
            }
        });
    }
}
