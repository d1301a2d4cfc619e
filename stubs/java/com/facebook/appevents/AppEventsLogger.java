// Stand-in for the Facebook SDK's AppEventsLogger (the app-events host this machine lacks): records
// each event in a list that tests read with getLoggedEvents() (a test hook; the SDK has none).
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Currency;
import java.util.List;

public class AppEventsLogger {
    public static final class LoggedEvent {
        public final String name;
        public final Double valueToSum;
        public final Bundle parameters;

        LoggedEvent(String name, Double valueToSum, Bundle parameters) {
            this.name = name;
            this.valueToSum = valueToSum;
            this.parameters = parameters;
        }
    }

    private static final List<LoggedEvent> sEvents = Collections.synchronizedList(new ArrayList<>());

    private AppEventsLogger() {
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        sEvents.add(new LoggedEvent(eventName, null, parameters));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        sEvents.add(new LoggedEvent(eventName, valueToSum, parameters));
    }

    /** Logged as the SDK does: the event fb_mobile_purchase with the amount and fb_currency. */
    public void logPurchase(BigDecimal purchaseAmount, Currency currency, Bundle parameters) {
        Bundle params = parameters == null ? new Bundle() : new Bundle(parameters);
        params.putString(AppEventsConstants.EVENT_PARAM_CURRENCY, currency.getCurrencyCode());
        sEvents.add(new LoggedEvent("fb_mobile_purchase", purchaseAmount.doubleValue(), params));
    }

    /** Test hook: the events logged so far, oldest first (tests may clear it). */
    public static List<LoggedEvent> getLoggedEvents() {
        return sEvents;
    }
}
