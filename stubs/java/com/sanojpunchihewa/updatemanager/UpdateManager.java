// Stand-in for com.sanojpunchihewa's UpdateManager (an app store this machine lacks): the store has no
// update for the app, so start() changes nothing and the listeners are never called.
package com.sanojpunchihewa.updatemanager;

import androidx.appcompat.app.AppCompatActivity;

public class UpdateManager {
    public interface UpdateInfoListener {
        void onReceiveVersionCode(int code);

        void onReceiveStalenessDays(int days);
    }

    public interface FlexibleUpdateDownloadListener {
        void onDownloadProgress(long bytesDownloaded, long totalBytes);
    }

    private UpdateManager() {
    }

    public static UpdateManager Builder(AppCompatActivity activity) {
        return new UpdateManager();
    }

    public UpdateManager mode(int mode) {
        return this;
    }

    public void start() {
    }

    public void addUpdateInfoListener(UpdateInfoListener listener) {
    }

    public void addFlexibleUpdateDownloadListener(FlexibleUpdateDownloadListener listener) {
    }
}
