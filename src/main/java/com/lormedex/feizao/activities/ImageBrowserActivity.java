/*
 * Full-screen image viewer whose content view is a ViewPager built in code with a black
 * background. Each page is an ImageView made on demand for one URL from the "image_url" extra and
 * loaded through ImageLoaderProxy. Tapping any image closes the viewer, and the starting page
 * comes from the "init_show_position" extra.
 */
package com.lormedex.feizao.activities;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lormedex.feizao.imageloader.ImageLoaderProxy;

import java.util.ArrayList;

/**
 * 大图浏览：image_url 中的图片左右翻页，从 init_show_position 开始
 */
public class ImageBrowserActivity extends Activity {

    /** 是否可保存图片 */
    public static final String EXTRA_CAN_SAVE = "extra_can_save";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives null, which the adapter treats as zero pages rather than failing.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra("image_url");
        ViewPager pager = new ViewPager(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls == null ? 0 : urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, so identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageBrowserActivity.this);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Only reached for positions below getCount, so urls is non-null here.
                ImageLoaderProxy.getInstance().displayPlain(ImageBrowserActivity.this, image, urls.get(position));
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the view that instantiateItem added, so pages the ViewPager drops do not
                // pile up in the container.
                container.removeView((View) object);
            }
        });
        // Called after the adapter is set, so the page count is known when the start position is
        // applied; without the extra the viewer opens on the first image.
        pager.setCurrentItem(getIntent().getIntExtra("init_show_position", 0));
        setContentView(pager);
    }
}
