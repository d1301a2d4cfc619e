package com.lormetia.souqiakum.interfaces;

import com.lormetia.souqiakum.models.product.Product;

public interface OnCartItemClickListener {
 /**
  * The adapter position is passed so the caller can refresh just that row; the action value picks
  * add or subtract.
  */
 void onAddSubProductClick(int adapterPosition, int action,Product product);

}
