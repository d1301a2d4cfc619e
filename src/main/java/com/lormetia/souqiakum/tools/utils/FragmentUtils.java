/*
 * Static helpers that put a fragment into a container view of an activity through the support
 * FragmentManager, either adding it on top of what the container holds or replacing it with a
 * slide animation. Overloads taking a Bundle set it as the fragment's arguments before the
 * transaction. The back stack variants let the back button undo the transaction. Every helper
 * casts the activity to FragmentActivity, so any other activity throws ClassCastException.
 */
package com.lormetia.souqiakum.tools.utils;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lormetia.souqiakum.R;

public class FragmentUtils {

    /**
     * Add keeps fragments already in the container, so repeated calls stack views; commit is
     * queued and runs asynchronously on the main thread.
     */
    public static void addFragment(Activity activity, Fragment fragment, int container) {
        FragmentTransaction transaction = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
        transaction.add(container, fragment );
        transaction.commit();
    }

    /**
     * Arguments are set before the transaction so the fragment can read them from getArguments
     * once it is created.
     */
    public static void addFragment(Activity activity, Fragment fragment, int container, Bundle extras) {
        fragment.setArguments(extras);
        FragmentTransaction transaction = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
        transaction.add(container, fragment );
        transaction.commit();
    }

    /**
     * addToBackStack(null) records the transaction without a name, so pressing back removes the
     * added fragment again.
     */
    public static void addFragmentWithBackStack(Activity activity, Fragment fragment, int container) {
        FragmentTransaction transaction = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
        transaction.add(container, fragment );
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public static void addFragmentWithBackStack(Activity activity, Fragment fragment, int container, Bundle extras) {
        fragment.setArguments(extras);

        FragmentTransaction transaction = ((FragmentActivity)activity).getSupportFragmentManager().beginTransaction();
        transaction.add(container, fragment );
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Replace removes the fragments currently in the container and adds this one, sliding the new
     * one in and the old one out; no back stack entry is kept.
     */
    public static void replaceFragment(Activity activity, Fragment fragment, int container) {
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right).replace( container, fragment).commit();
    }

    public static void replaceFragment(Activity activity, Fragment fragment, int container, Bundle extras) {
        fragment.setArguments(extras);
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right).replace( container, fragment).commit();
    }

    public static void replaceFragmentWithBackStack(Activity activity, Fragment fragment, int container) {
        try{
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right).replace(container, fragment).addToBackStack(null).commit();
        }
        catch (Exception e){
            // Commit failed (e.g. after state was saved), retry allowing state loss.
            FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right).replace( container, fragment)
                    .addToBackStack(null)
                    .commitAllowingStateLoss();
        }


    }

    /**
     * Unlike the three-argument version, this one has no commitAllowingStateLoss retry, so a
     * commit after the state is saved throws to the caller.
     */
    public static void replaceFragmentWithBackStack(Activity activity, Fragment fragment, int container, Bundle extras) {
        fragment.setArguments(extras);
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        fragmentManager.beginTransaction().setCustomAnimations(R.anim.slide_in_left,R.anim.slide_out_right).replace(container, fragment).addToBackStack(null).commit();

    }



}
