package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the Unity Ads SDK; no ad service is reached. initialize with a game id makes each
 * placement asked about with isReady ready, later on the main looper, and reports it to every
 * listener handed to initialize. show prints the placement it shows and reports a COMPLETED
 * finish, or an ERROR finish for a placement that is not ready.
 */
public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INVALID_ARGUMENT, SHOW_ERROR }

    private static final Map<String, Boolean> placements = new LinkedHashMap<>();
    private static final CopyOnWriteArrayList<IUnityAdsListener> listeners = new CopyOnWriteArrayList<>();

    public static boolean isReady(String placementId) {
        Boolean ready = placements.get(placementId);
        if (ready == null && !placementId.isEmpty()) {
            placements.put(placementId, false);
            return false;
        }
        return ready != null && ready;
    }

    public static void initialize(Activity activity, final String gameId, final IUnityAdsListener listener, boolean testMode) {
        listeners.addIfAbsent(listener);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (gameId == null || gameId.isEmpty()) {
                    listener.onUnityAdsError(UnityAdsError.INVALID_ARGUMENT, "No game id");
                    return;
                }
                for (Map.Entry<String, Boolean> placement : placements.entrySet()) {
                    if (!placement.getValue()) {
                        placement.setValue(true);
                        for (IUnityAdsListener each : listeners) {
                            each.onUnityAdsReady(placement.getKey());
                        }
                    }
                }
            }
        });
    }

    public static void show(Activity activity, String placementId) {
        if (isReady(placementId)) {
            System.out.println("Unity Ads placement shown: " + placementId);
            for (IUnityAdsListener each : listeners) {
                each.onUnityAdsStart(placementId);
                each.onUnityAdsFinish(placementId, FinishState.COMPLETED);
            }
        } else {
            for (IUnityAdsListener each : listeners) {
                each.onUnityAdsFinish(placementId, FinishState.ERROR);
            }
        }
    }
}
