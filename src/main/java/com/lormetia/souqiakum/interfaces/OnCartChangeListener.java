/*
 * Callback pair for cart updates, one delivering the changed Product list and the other the Cart
 * entry list.
 */
package com.lormetia.souqiakum.interfaces;

import com.lormetia.souqiakum.models.cart.Cart;
import com.lormetia.souqiakum.models.product.Product;

import java.util.ArrayList;

public interface OnCartChangeListener {
    void onProductsChangeListener(ArrayList<Product> products);

    void onCartProductsChangeListener(ArrayList<Cart> carts);
}
