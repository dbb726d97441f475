// Stand-in for the ad service's banner view (ad services are not rebuilt): a plain view whose
// load answers on the main looper, received then exposure for a position id, no ad without one.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
        setBackgroundColor(Color.LTGRAY);
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (destroyed) {
                return;
            }
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad for an empty position id"));
            } else {
                // Exposure follows receipt at once, whether or not the view is on screen; the
                // library reports it only once the banner is shown.
                listener.onADReceive();
                listener.onADExposure();
            }
        });
    }

    public void destroy() {
        destroyed = true;
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
