/*
 * Shows one wallpaper full size: the caller passes its index in Constant.arrayList_wall as the
 * "pos" extra, and Picasso loads that item's image with a small placeholder shown while it loads.
 */
package com.apps.SmileyPicVideoGIF;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.apps.utils.Constant;
import com.squareup.picasso.Picasso;

public class DetailWallpaper extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        int pos = getIntent().getIntExtra("pos", 0);
        Picasso.with(this).load(Constant.arrayList_wall.get(pos).getImage())
                .placeholder(R.drawable.placeholder_small).into((ImageView) findViewById(R.id.iv_detail));
    }
}
