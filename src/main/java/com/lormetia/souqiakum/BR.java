package com.lormetia.souqiakum;

/**
 * Binding variable ids; the app's layouts declare no variables.
 */
public class BR {
    /**
     * Id 0 stands for "all properties changed"; onChangeLlFreeDelivery compares field ids against
     * it.
     */
    public static final int _all = 0;
}
