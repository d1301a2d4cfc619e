package com.lormetia.souqiakum.interfaces;

import com.lormetia.souqiakum.models.product.Product;

public interface OnCartItemClickListener {
 /**
  * The type picks add (0) or subtract (1); the adapter position is passed so the caller can
  * refresh just that row.
  */
 void onAddSubProductClick(int type, int position,Product product);

}
