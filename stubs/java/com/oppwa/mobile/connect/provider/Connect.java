// Stand-in for the HyperPay (OPPWA) mSDK's Connect (the payment gateway this machine lacks).
package com.oppwa.mobile.connect.provider;

public class Connect {
    public enum ProviderMode {
        /**
         * Only LIVE here; the mSDK also has TEST.
         */
        LIVE
    }
}
