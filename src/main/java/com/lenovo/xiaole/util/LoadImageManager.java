/*
 * Shows an image from a URL or file path through Glide, falling back to a default image on load
 * errors or on a null or empty path.
 */
package com.lenovo.xiaole.util;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lenovo.xiaole.R;

/**
 * 加载图片的管理类
 */
public class LoadImageManager {


    public static void loadImage(Context content, String url, ImageView imageView) {
        if (url != null && !url.equals("")) {
            if (url.startsWith("http")) {
                Glide.with(content).load(url).error(R.mipmap.default_image_round).into(imageView);
            } else if (url.contains("_head.png")) {
                // Paths containing _head.png are decoded on the calling thread, and an unreadable
                // file leaves the view empty.
                imageView.setImageBitmap(BitmapFactory.decodeFile(url));
            } else {
                Glide.with(content).load(url).error(R.mipmap.default_image_round).into(imageView);
            }
        } else {
            imageView.setImageResource(R.mipmap.default_image_round);
        }
    }


}
