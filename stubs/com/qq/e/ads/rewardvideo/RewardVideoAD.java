// Stand-in for the ad service's rewarded video (ad services are not rebuilt): load answers on the
// main looper, loaded and cached for a position id, an error without one; the ad expires
// VALID_FOR_MS after loading on the elapsedRealtime clock; showing plays nothing and reports the
// whole showing at once.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.qq.e.comm.util.AdError;

import java.util.HashMap;

public class RewardVideoAD {
    public static final long VALID_FOR_MS = 30 * 60 * 1000;

    private final String posId;
    private final RewardVideoADListener listener;
    private final boolean volumeOn;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String posId, RewardVideoADListener listener, boolean volumeOn) {
        this.posId = posId;
        this.listener = listener;
        this.volumeOn = volumeOn;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onError(new AdError(5004, "no ad for an empty position id"));
                return;
            }
            expireTimestamp = SystemClock.elapsedRealtime() + VALID_FOR_MS;
            listener.onADLoad();
            listener.onVideoCached();
        });
    }

    public boolean hasShown() {
        return shown;
    }

    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public void showAD(Context context) {
        shown = true;
        listener.onADShow();
        listener.onADExpose();
        listener.onReward(new HashMap<>());
        listener.onVideoComplete();
        listener.onADClose();
    }
}
