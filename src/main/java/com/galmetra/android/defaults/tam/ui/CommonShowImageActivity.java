/*
 * Shows a swipeable full-screen gallery of picture addresses from the launching intent, with an
 * "n/total" counter and an optional save button. onCreate first makes the extras usable: a missing
 * list becomes empty and an out-of-range position becomes 0. The inner adapter then makes one
 * ImageView per page from the shared mUrlList, and the page listener keeps the counter in step
 * with the pager. The save button acts on whichever url the pager shows at click time.
 */
package com.galmetra.android.defaults.tam.ui;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.base.BaseAppCompatActivity;
import com.galmetra.android.defaults.app.utils.ActivityUtils;
import com.galmetra.android.defaults.app.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看大图：extras "url" (the pictures' urls or "file://" paths), "position" (the first one shown),
 * "save_img" (offer saving the shown picture). A tap on a picture closes the screen.
 */
public class CommonShowImageActivity extends BaseAppCompatActivity {

    private List<String> mUrlList;
    private TextView mIndexTv;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tam_common_show_image_activity);
        // A missing "url" extra leaves the list null; an empty list instead lets getCount,
        // showIndex and the save check below read it without a null test.
        mUrlList = getIntent().getStringArrayListExtra("url");
        if (mUrlList == null) {
            mUrlList = new ArrayList<>();
        }
        int position = getIntent().getIntExtra("position", 0);
        // Moves a bad start page to the first one; for example, position 5 with three urls opens
        // page 0 and the counter reads 1/3.
        if (position < 0 || position >= mUrlList.size()) {
            position = 0;
        }
        mIndexTv = findViewById(R.id.tam_show_image_index_tv);
        mViewPager = findViewById(R.id.tam_show_image_pager);
        mViewPager.setAdapter(new ImagePagerAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // showIndex is also called directly, because selecting page 0 while the pager is already
        // on page 0 reports no page change to the listener.
        mViewPager.setCurrentItem(position, false);
        showIndex(position);

        View saveBtn = findViewById(R.id.tam_show_image_save_btn);
        // The button appears only when saving was asked for and there is at least one picture, so
        // the click handler's mUrlList.get(getCurrentItem()) always has an item to read.
        if (getIntent().getBooleanExtra("save_img", false) && !mUrlList.isEmpty()) {
            saveBtn.setVisibility(View.VISIBLE);
            saveBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the page shown when the button is pressed, not the start position; the
                    // toast appears right after the request and does not wait for the download to
                    // finish.
                    ActivityUtils.downloadFile(CommonShowImageActivity.this, mUrlList.get(mViewPager.getCurrentItem()));
                    ActivityUtils.showShortToast(CommonShowImageActivity.this, R.string.tam_image_saving);
                }
            });
        } else {
            saveBtn.setVisibility(View.GONE);
        }
    }

    private void showIndex(int position) {
        // The counter is 1-based: page index 2 of 5 shows "3/5". With no pictures it is blank
        // rather than "1/0".
        mIndexTv.setText(mUrlList.isEmpty() ? "" : (position + 1) + "/" + mUrlList.size());
    }

    /**
     * Each page is a plain ImageView that also serves as its own page key. That is why
     * isViewFromObject compares by identity and destroyItem can cast the key back to a View to
     * remove it.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mUrlList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ImageLoader.setImageViewNoDefault(imageView, mUrlList.get(position), CommonShowImageActivity.this);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // MATCH_PARENT in both directions together with FIT_CENTER fits the whole picture
            // inside the pager and keeps its aspect ratio.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
