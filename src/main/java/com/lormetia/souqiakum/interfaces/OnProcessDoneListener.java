/*
 * No-argument callback signalling that some operation finished successfully.
 */
package com.lormetia.souqiakum.interfaces;

public interface OnProcessDoneListener {
    void onSuccessListener();
}
