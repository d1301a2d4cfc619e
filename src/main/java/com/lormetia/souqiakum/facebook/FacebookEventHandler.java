/*
 * Wraps one Facebook App Events logger, created from the given context, and turns shop actions
 * into standard events: completed registration, add to cart, add to wishlist, payment info added,
 * checkout started and purchase. Each method builds a fresh Bundle of standard parameter keys and
 * hands it to the logger in one call. The methods share only the logger, so they can be called in
 * any order. Cart, wishlist and purchase events fix the currency to SAR, while checkout takes the
 * currency from its caller.
 */
package com.lormetia.souqiakum.facebook;

import android.content.Context;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventHandler {
    private AppEventsLogger logger;
    public FacebookEventHandler(Context context){
        logger = AppEventsLogger.newLogger(context);
    }
    public void logCompleteRegistrationEvent(String register_method){
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_REGISTRATION_METHOD, register_method);
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION, parameters);
    }
    public void logAddToCartEvent(String name,String id,double price){
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT,name );
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "SAR");
        // The price goes in as the event's value to sum, not as a bundle entry, so it adds up
        // across events.
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_CART, price, parameters);
    }
    public void logAddToWishlistEvent(String name,String id,double price){
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT, name);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, "product");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, "SAR");
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_TO_WISHLIST,price,parameters);
    }
    public void   logAddPaymentInfoEvent(boolean success){
        Bundle parameters = new Bundle();
        // Booleans are sent as 1 or 0 ints, as payment availability is in the checkout event.
        parameters.putInt(AppEventsConstants.EVENT_PARAM_SUCCESS, success?1:0);
        logger.logEvent(AppEventsConstants.EVENT_NAME_ADDED_PAYMENT_INFO,parameters);
    }
    public void  logInitiatedCheckoutEvent(String id,String type,int item_number,boolean is_payment_available,String currency,double price){
        Bundle parameters = new Bundle();
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, id);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, type);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, item_number);
        parameters.putInt(AppEventsConstants.EVENT_PARAM_PAYMENT_INFO_AVAILABLE,is_payment_available?1:0);
        // Here the currency comes from the caller, and price is sent as the value in whatever unit
        // that currency names.
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,currency);
        logger.logEvent(AppEventsConstants.EVENT_NAME_INITIATED_CHECKOUT,price,parameters);
    }

    public void logPurchasedEvent(int nums,String id,BigDecimal price){
        Bundle parameters = new Bundle();
        parameters.putInt(AppEventsConstants.EVENT_PARAM_NUM_ITEMS, nums);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE,"order");
        parameters.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID,id);
        parameters.putString(AppEventsConstants.EVENT_PARAM_CURRENCY,"SAR");
        // logPurchase takes the amount and a Currency object as arguments, so the currency appears
        // both there and in the bundle.
        logger.logPurchase(price, Currency.getInstance("SAR"),parameters);
    }
}
