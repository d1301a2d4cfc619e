/*
 * Offers a debug logging call whose empty body discards the tag and message.
 */
package com.lormetia.souqiakum.tools.utils;

public class MyLog {

    public static void debug(final String tag, String log){

    }
}
