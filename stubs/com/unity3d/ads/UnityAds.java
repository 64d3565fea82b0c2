// Stand-in for the Unity Ads SDK, an ad service that is not rebuilt here: initializing with a game id
// makes the placement last asked for ready, and show plays an ad through to the end.
package com.unity3d.ads;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { INITIALIZE_FAILED }

    private static final Set<String> readyPlacements = new HashSet<>();
    private static IUnityAdsListener listener;
    private static String askedPlacement = "";

    public static boolean isReady(String placementId) {
        askedPlacement = placementId;
        return readyPlacements.contains(placementId);
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener, boolean testMode) {
        listener = adsListener;
        if (gameId.isEmpty()) {
            listener.onUnityAdsError(UnityAdsError.INITIALIZE_FAILED, "No game id");
            return;
        }
        readyPlacements.add(askedPlacement);
        listener.onUnityAdsReady(askedPlacement);
    }

    public static void show(Activity activity, String placementId) {
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
