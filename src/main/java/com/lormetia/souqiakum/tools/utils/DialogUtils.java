/*
 * Static helpers that build and show the app's dialogs: SweetAlert message, progress and
 * delete-confirm dialogs, custom-layout and web-view dialogs, and prompts that send the user to
 * the system location or notification settings. Each method shows its dialog before returning.
 * Only setupCustomDialog hands the dialog back, while the progress helper styles a dialog the
 * caller built so that the caller can dismiss it later. No state is kept between calls.
 */
package com.lormetia.souqiakum.tools.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.lormetia.souqiakum.R;
import com.lormetia.souqiakum.interfaces.OnProcessDoneListener;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class DialogUtils {

    /**
     * Shows a message dialog of the given SweetAlertDialog type with an OK button that closes it.
     */
    public static void ShowSweetAlertDialog(Context context, int alertType, String message) {
        // The alert type picks the dialog's look, for example SUCCESS_TYPE or ERROR_TYPE; the
        // message goes into the title text, because no content text is set.
        SweetAlertDialog dialog = new SweetAlertDialog(context, alertType);
        dialog.setTitleText(message);
        dialog.setConfirmText(context.getResources().getString(R.string.ok));
        dialog.show();
    }

    /**
     * Styles and shows the caller's progress dialog; it stays up until the caller dismisses it.
     */
    public static void ShowLoadingSweetAlertDialog(Context context, SweetAlertDialog dialog) {
        // The progress bar is tinted dark_blue and the title is the loading string.
        dialog.getProgressHelper().setBarColor(ContextCompat.getColor(context, R.color.dark_blue));
        dialog.setTitleText(context.getResources().getString(R.string.loading));
        // Because it is not cancelable, back or a tap outside cannot close it while the caller's
        // work is still running.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Builds a wide dialog with no title and a transparent background around the layout, and shows it.
     */
    public static Dialog setupCustomDialog(Activity activity, @LayoutRes int layout) {
        Dialog dialog = new Dialog(activity);
        // The no-title feature must be requested before setContentView; Android rejects the
        // request once content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // A transparent window background lets the layout's own background and shape show without
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The window takes the full width and only the height of its content.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    /**
     * Opens the url in a full-screen web view dialog, closed by its close button.
     */
    public static void showWebViewDialog(Activity activity, String url) {
        Dialog popupView = new Dialog(activity);
        popupView.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupView.setContentView(R.layout.dialog_webview);
        popupView.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Unlike setupCustomDialog, this window fills the screen both ways.
        popupView.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        popupView.show();

        // Either callback below may hide the progress bar, because a page can report progress 100
        // or finish loading first, and hiding it twice does no harm.
        ProgressBar progressBar = popupView.findViewById(R.id.progress);
        WebView webview = popupView.findViewById(R.id.webview);
        webview.requestFocus();
        // JavaScript is enabled, so scripted pages run inside the dialog.
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Setting a WebViewClient keeps link navigation inside this web view instead of handing it
        // to a browser app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        // The page loads only after both clients are set, so its first progress and finish
        // callbacks reach them.
        webview.loadUrl(url);

        // Besides this close button, back also closes the dialog, which keeps Dialog's default
        // cancelable state.
        popupView.findViewById(R.id.imv_close).setOnClickListener(v -> popupView.dismiss());
    }

    /**
     * Asks the user to turn location on; yes opens the location settings.
     */
    public static void buildAlertMessageNoGps(final Activity activity) {
        // Because it is not cancelable, the user must answer; either button also closes the
        // dialog, as AlertDialog buttons do by default.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.enable_location_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, id) ->
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss())
                .show();
    }

    /**
     * Asks the user to turn notifications on; yes opens this app's notification settings.
     */
    public static void buildAlertMessageNoNotifications(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(R.string.enable_notifications_message)
                .setCancelable(false)
                .setPositiveButton(R.string.yes, (dialog, id) -> {
                    Intent intent;
                    // Android 8.0 (API 26) and later open the app's own notification page through
                    // EXTRA_APP_PACKAGE; older versions fall back to the app details page,
                    // addressed by "package:" plus this app's package name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    } else {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + activity.getPackageName()));
                    }
                    activity.startActivity(intent);
                })
                .setNegativeButton(R.string.no, (dialog, id) -> dialog.dismiss())
                .show();
    }

    /**
     * Asks to confirm a delete; confirm closes the dialog and calls the listener, cancel only closes it.
     */
    public static void showConfirmDeleteDialog(Context context, String message, final OnProcessDoneListener listener) {
        SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
        dialog.setTitleText(message);
        dialog.setConfirmText(context.getResources().getString(R.string.yes));
        dialog.setCancelText(context.getResources().getString(R.string.no));
        // The dialog closes before the listener runs, so the listener may show a dialog of its
        // own; cancel never calls the listener.
        dialog.setConfirmClickListener(sweetAlertDialog -> {
            sweetAlertDialog.dismiss();
            listener.onSuccessListener();
        });
        dialog.setCancelClickListener(sweetAlertDialog -> sweetAlertDialog.dismiss());
        dialog.show();
    }
}
