/*
 * Pages ad banners in a ViewPager, one image per Ads entry, loaded with Glide over a placeholder.
 * Tapping a banner that has an action type reads the "object" string from the JSON array at the
 * same index, passes it with the Ads entry to BannerOperation.setBannerClick and then notifies the
 * optional listener. bannerList and advertisments must therefore line up index for index.
 */
package com.lormetia.souqiakum.adapters.home;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.custom.BannerOperation;
import com.lormetia.souqiakum.interfaces.OnItemClickListener;
import com.lormetia.souqiakum.models.home.Ads;
import com.lormetia.souqiakum.tools.utils.MyLog;

import java.util.List;

import org.json.JSONArray;

public class SliderViewPagerAdapter extends PagerAdapter {

    private Activity context;
    private List<Ads> bannerList;
    private JSONArray advertisments;
    private OnItemClickListener<Ads> mListener;

    public SliderViewPagerAdapter(Activity context, List<Ads> bannerList, JSONArray advertisments, final OnItemClickListener<Ads> listener) {
        this.context = context;
        this.bannerList = bannerList;
        this.mListener = listener;
        this.advertisments = advertisments;
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // The view is inflated without a parent and attached to the container further down.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.item_slider, null);
        ImageView imageView = view.findViewById(R.id.image);
        final Ads data = bannerList.get(position);
        if (data.getImage() != null && !data.getImage().equals("")) {
            Glide.with(context).load(data.getImage())
                    .placeholder(R.drawable.img_banner)
                    .into(imageView);
        }
        imageView.setOnClickListener(v -> {
            // Banners without an action type ignore taps.
            if (data.getActionType() != null) {
                try {
                    // If the index or the "object" key is missing, this throws; the error is
                    // logged, and both the banner action and the listener are skipped.
                    String object = advertisments.getJSONObject(position).getString("object");
                    BannerOperation.setBannerClick(context, data, object);
                    if (mListener != null)
                        mListener.onItemClick(data);
                } catch (Exception e) {
                    MyLog.debug("catch", e.getMessage());
                }
            }
        });

        // The page view itself is returned as the key object, which is why isViewFromObject
        // compares by identity and destroyItem casts it back to a View.
        container.addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, @NonNull Object object) {
        return view == object;
    }

}
