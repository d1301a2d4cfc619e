/*
 * Generic click callback that hands the clicked item, typed by T, to its implementer.
 */
package com.lormetia.souqiakum.interfaces;

public interface OnItemClickListener<T> {
    void onItemClick(T data);
}
