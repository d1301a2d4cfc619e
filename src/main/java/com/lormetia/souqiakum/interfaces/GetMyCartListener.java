/*
 * Callback that hands a cart, as a raw org.json array, to its implementer.
 */
package com.lormetia.souqiakum.interfaces;

import org.json.JSONArray;

public interface GetMyCartListener {
    void getMyCart(JSONArray cart);
}
