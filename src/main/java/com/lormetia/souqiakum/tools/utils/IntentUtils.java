package com.lormetia.souqiakum.tools.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentUtils {

    /**
     * Opens the dialer with the number filled in.
     */
    public static void openMobileIntent(Activity activity, String phone) {
        // ACTION_DIAL only fills in the number, so no call permission is needed.
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    /**
     * Opens a WhatsApp chat with the number (digits only, with the country code).
     */
    public static void openWhatsappIntent(Activity activity, String phone) {
        // Keeps digits only, e.g. "+966 50-123" becomes "96650123"; a null phone throws.
        String number = phone.replaceAll("[^0-9]", "");
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=" + number)));
    }
}
