// Stand-in for the Unity Ads SDK (ad services are not rebuilt here): a placement that the app asked
// about through isReady becomes ready when a game is next initialized, which reports it through
// onUnityAdsReady to the listener given to initialize. show reports a start, then a completed finish.
package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class UnityAds {

    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { SHOW_ERROR }

    private static final Set<String> asked = new HashSet<>();
    private static final Set<String> ready = new HashSet<>();
    private static IUnityAdsListener listener;

    public static boolean isReady(String placementId) {
        if (ready.contains(placementId))
            return true;
        asked.add(placementId);
        return false;
    }

    public static void initialize(Activity activity, String gameId, IUnityAdsListener listener, boolean testMode) {
        UnityAds.listener = listener;
        List<String> nowReady = new ArrayList<>(asked);
        asked.clear();
        ready.addAll(nowReady);
        for (String placementId : nowReady)
            listener.onUnityAdsReady(placementId);
    }

    public static void show(Activity activity, String placementId) {
        if (!ready.contains(placementId)) {
            listener.onUnityAdsError(UnityAdsError.SHOW_ERROR, placementId + " is not ready");
            return;
        }
        listener.onUnityAdsStart(placementId);
        listener.onUnityAdsFinish(placementId, FinishState.COMPLETED);
    }
}
