/*
 * Turns a tapped home banner into a screen change. The banner's action type picks the target:
 * "company" parses the JSON string into a Company and opens its details, while "product" opens
 * product details by the banner's id. Both openers pass their data as fragment arguments and swap
 * the fragment into content_frame on the back stack.
 */
package com.lormetia.souqiakum.custom;

import android.app.Activity;
import android.os.Bundle;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.fragments.details.WaterCompanyDetailsFragment;
import com.lormetia.souqiakum.fragments.details.WaterProductDetailsFragment;
import com.lormetia.souqiakum.models.home.Ads;
import com.lormetia.souqiakum.models.home.Company;
import com.lormetia.souqiakum.tools.transformers.GsonTransformer;
import com.lormetia.souqiakum.tools.utils.FragmentUtils;
import com.lormetia.souqiakum.tools.utils.MyLog;

public class BannerOperation {

    /**
     * Action types other than "company" and "product" do nothing. The object string is read only
     * for "company" banners; a product banner uses its own id and amount 0.
     */
    public static void setBannerClick(Activity context,Ads banner,String object) {
        if (banner.getActionType().equals("company")) {
            MyLog.debug("setBannerClick",object);
            openCompanyDetails(context,GsonTransformer.transform(object,Company.class));
        }

        else if (banner.getActionType().equals("product")) {
            openProductDetails(context,banner.getId(),0);
        }
    }

    /**
     * The bundle keys "product_id" and "amount" are the argument names the details fragment
     * receives.
     */
    public static void openProductDetails(Activity context,Long product_id,int amount){
        WaterProductDetailsFragment waterProductDetailsFragment = new WaterProductDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("product_id",product_id);
        bundle.putInt("amount",amount);
        waterProductDetailsFragment.setArguments(bundle);
        FragmentUtils.replaceFragmentWithBackStack(context, waterProductDetailsFragment, R.id.content_frame);
    }

    /**
     * The Company is passed as a Serializable under "company".
     */
    public static void openCompanyDetails(Activity context,Company company){
        WaterCompanyDetailsFragment waterCompanyDetailsFragment = new WaterCompanyDetailsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("company",company);
        waterCompanyDetailsFragment.setArguments(bundle);
        FragmentUtils.replaceFragmentWithBackStack(context, waterCompanyDetailsFragment, R.id.content_frame);
    }
}
