// Stand-in for the ad service's interstitial (ad services are not rebuilt): load answers on the
// main looper, received for a position id, no ad without one; the popup is a plain window.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private VideoOption videoOption;
    private int videoPlayPolicy;
    private boolean received;
    private boolean destroyed;
    private PopupWindow popup;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The video option and play policy are only kept, since no video plays here, unlike a video ad
     * of the library.
     */
    public void setVideoOption(VideoOption videoOption) {
        this.videoOption = videoOption;
    }

    public void setVideoPlayPolicy(int videoPlayPolicy) {
        this.videoPlayPolicy = videoPlayPolicy;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad for an empty position id"));
            } else {
                received = true;
                listener.onADReceive();
            }
        });
    }

    public void showAsPopupWindow(Activity activity) {
        if (!received || destroyed || popup != null) {
            return;
        }
        View content = new View(activity);
        content.setBackgroundColor(Color.DKGRAY);
        popup = new PopupWindow(content, 600, 500);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        listener.onADOpened();
        listener.onADExposure();
    }

    public void close() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
            listener.onADClosed();
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
