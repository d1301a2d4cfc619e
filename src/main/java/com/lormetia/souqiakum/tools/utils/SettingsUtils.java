/*
 * Static UI helpers used across screens: Glide image loading with a logo placeholder and a
 * progress overlay, a network check that picks an error dialog's text, EditText validation and
 * hints, a date picker, a date formatter, a snackbar, keyboard control and navigation into the
 * main content frame. loadImage funnels into loadImageUsingGlide, which builds its request from
 * initGlide. showInternetError relies on isOnline to choose its message. hideMainBottomBar reaches
 * into a static view held by MainActivity.
 */
package com.lormetia.souqiakum.tools.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.Snackbar;
import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.activities.MainActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class SettingsUtils {


   /**
    * Returns a fresh RequestManager bound to the context, with default options that show the logo
    * drawable when a load fails.
    */
   public static RequestManager initGlide(Context context){
       RequestOptions options = new RequestOptions()
               .error(R.drawable.logo);

       return Glide.with(context)
               .setDefaultRequestOptions(options);
   }

    /**
     * The new thread only posts work back to the UI thread, so the Glide request is built and
     * started on the main thread after the current message finishes.
     */
    public static void loadImage(final Activity activity, final String url, final ImageView imageView, final RelativeLayout progressBar) {
        Runnable thread = () -> {
           activity.runOnUiThread(()->{
               loadImageUsingGlide(activity, url,imageView,progressBar);
           });
        };

        Thread t = new Thread(thread);
        t.start();
    }

    /**
     * The optional progress overlay is shown before loading and hidden by the listener whether the
     * load succeeds or fails; a null overlay is skipped at each step.
     */
    public static void loadImageUsingGlide(Activity activity, String url, ImageView imageView, RelativeLayout progressBar){
        if (progressBar != null)
            progressBar.setVisibility(View.VISIBLE);

        RequestBuilder<Drawable> requestBuilder = initGlide(activity)
                .load(url)
                .placeholder(R.drawable.logo);

        // override(200, 200) makes Glide decode the image at 200 by 200 pixels regardless of the
        // view's size.
        requestBuilder
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        // Returning false lets Glide go on to show the error drawable from
                        // initGlide on the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (progressBar != null)
                            progressBar.setVisibility(View.GONE);

                        return false;
                    }
                })
                .apply(new RequestOptions().override(200, 200))
                .into(imageView);
    }

    /**
     * Returns true only when an active network exists and is connected; a missing
     * ConnectivityManager or no active network gives false.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        }

        return false;
    }

    /**
     * When online, the throwable's message is shown; when offline, the localized check-connection
     * text is shown instead. A null context shows nothing.
     */
    public static void showInternetError(Context context, Throwable t){
        if (context != null) {
            if (isOnline(context))
                DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, t.getMessage());
            else
                DialogUtils.ShowSweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE, context.getResources().getString(R.string.check_internet_connection));
        }
    }

    /**
     * Marks every empty field with the required-field error and leaves errors already set on
     * non-empty fields untouched.
     */
    public static void setEditTextEmptyError(Context context, EditText... editTexts){
        for (EditText editText : editTexts)
            if (TextUtils.isEmpty(editText.getText())){
                editText.setError(context.getResources().getString(R.string.required_field));
        }
    }

    /**
     * Returns false at the first empty field and true when all are filled, including when no
     * fields are passed.
     */
    public static boolean checkViewEmptyValue(EditText... editTexts) {
        for (EditText editText : editTexts) {
            if (TextUtils.isEmpty(editText.getText())) {
                return false;
            }
        }

        return true;
    }

    /**
     * Touching the field clears the hint and losing focus restores the given one, so the hint is
     * absent while the user edits.
     */
    public static void setEditTextHint(EditText editText, String hint){
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editText.setHint("");
                // Returning false leaves the touch to the EditText's normal handling, so focus and
                // cursor placement still happen.
                return false;
            }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus)
                    editText.setHint(hint);
            }
        });
    }

    /**
     * Attaches a click listener that opens a date picker starting at today; each click builds a
     * new Calendar, so the picker never starts at a previously chosen date.
     */
    public static void openCalender(final Context context, final TextView textView){
        textView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                final Calendar date_calender = Calendar.getInstance();
                DatePickerDialog.OnDateSetListener dpd = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        date_calender.set(Calendar.YEAR, year);
                        // monthOfYear is zero-based like Calendar.MONTH, so it is stored as is;
                        // index 0 formats as 01 in the text.
                        date_calender.set(Calendar.MONTH, monthOfYear);
                        date_calender.set(Calendar.DATE, dayOfMonth);

                        Date dt = date_calender.getTime();
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        textView.setText(sdf.format(dt));
                    }
                };

                DatePickerDialog dpDialog = new DatePickerDialog(context, dpd, date_calender.get(Calendar.YEAR)
                        , date_calender.get(Calendar.MONTH), date_calender.get(Calendar.DATE));

                // Using the current time as the maximum keeps future dates from being picked.
                dpDialog.getDatePicker().setMaxDate(new Date().getTime());

                dpDialog.show();
            }
        });
    }

    /**
     * A null input throws inside the try and is returned as null.
     */
    public static String getDate(Context context, String dateStr){
        try {
            // Only the date part before "T" is used; for example "2021-03-05T10:00:00" becomes "5
            // Mar, 2021" when the language code is "en" and the Arabic month name otherwise.
            String[] parts = dateStr.split("T");
            // split drops trailing empty strings, so an input of only "T" yields no parts and the
            // input is returned unchanged.
            if (parts.length > 0){
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",  Locale.ENGLISH);
                Date date = formatter.parse(parts[0]);
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                String[] months_ar = {"يناير", "فبراير" ,"مارس" ,"ابريل" ,"مايو" ,"يونيو" ,"يوليو" ,"أغسطس" ,"سبتمبر" ,"اكتوبر" ,"نوفمبر" ,"ديسمبر"};
                String[] months_en= {"Jan," ,"Feb," ,"Mar," ,"Apr," ,"May," ,"Jun," ,"Jul," ,"Aug," ,"Sep," ,"Oct," ,"Nov," ,"Dec,"};
                // Only the code "en" selects English month names, so every other language gets the
                // Arabic ones.
                if(LocaleUtils.getLanguage(context).equals("en"))
                    return cal.get(Calendar.DAY_OF_MONTH) + " " + months_en[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR);
                else
                    return cal.get(Calendar.DAY_OF_MONTH) + " " + months_ar[cal.get(Calendar.MONTH)] + " " + cal.get(Calendar.YEAR);
            }

        }
        catch (Exception e){
            // Unparseable date: fall through and return the input unchanged.
        }
        return dateStr;
    }

    /**
     * An indefinite snackbar stays until it is dismissed or replaced; any exception from make,
     * such as when no suitable parent view is found, is swallowed and nothing is shown.
     */
    public static void showInfiniteSnackbar(View view, String message){
        try {
            Snackbar.make(view, message, Snackbar.LENGTH_INDEFINITE)
                    .show();
        }
        catch (Exception e){
        }
    }

    public static void openKeyboard(Activity activity, EditText editText){
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly; a keyboard already
        // shown stays open.
        inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
    }

    /**
     * A null activity does nothing. With no focused view, a new View is created so getWindowToken
     * can be called without a null check.
     */
    public static void closeKeyboard(Activity activity){
        if (activity != null){
            InputMethodManager inputManager = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            View view = activity.getCurrentFocus();
            if (view == null)
                view = new View(activity);

            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Both branches show the fragment in R.id.content_frame with a back stack entry through
     * replaceFragmentWithBackStack, whatever the activity type.
     */
    public static void checkContext(Activity context, Fragment fragment){
        if (context instanceof MainActivity)
            FragmentUtils.replaceFragmentWithBackStack(context, fragment, R.id.content_frame);
        else {
            FragmentUtils.replaceFragmentWithBackStack(context, fragment, R.id.content_frame);
        }
    }

    /**
     * Only a MainActivity context hides the bottom navigation, by setting the static view on
     * MainActivity to GONE; other contexts are ignored.
     */
    public static void hideMainBottomBar(Context context){
        if (context instanceof MainActivity)
            MainActivity.bottomNavigationView.setVisibility(View.GONE);
    }
}
