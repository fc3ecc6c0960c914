/*
 * Manages AdMob ads over the main activity: a top banner, a bottom banner and one interstitial,
 * all held in static fields. Creating views, changing visibility and showing ads happen in
 * runnables posted through runOnUiThread, so the null checks on the calling thread can run before
 * those views exist. The ad unit ids are kept apart from the views, so onResume can rebuild
 * banners after onDestroy drops them. showInterstitial reports completion through the native
 * onClosedInterstitial, either right away or from the listener after the ad closes.
 */
package jp.co.zenrerix.starsbase.adaptors;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import jp.co.zenrerix.odin.StarsMainActivity;

public class AdAdMobAdaptor extends BaseAdaptor {
    final private static String TAG = "AdAdMobAdaptor";

    /**
     * Banner views, non-null only after the posted prepare runnable has run and until onDestroy
     * clears them.
     */
    static AdView adViewTop = null;
    static AdView adViewBottom = null;

    private static String _topID = null;
    private static String _bottomID = null;
    private static InterstitialAd interstitial = null;
    private static AdListenerInterstitial interstitialListener = null;
    /**
     * True while an interstitial load request is in flight, so showInterstitial doesn't start a
     * second load.
     */
    private static boolean isLoadingInterstitial = false;

    /**
     * Carries the caller ids from showInterstitial into the close callback and loads the next ad
     * after each close.
     */
    public static class AdListenerInterstitial extends AdListener
    {
        public int selfid = -1;
        public int listenerid = -1;

        @Override
        public void onAdClosed() {
            trace(TAG, "InterstitialAd onAdClosed");
            // The -1 defaults mean no show has stored ids yet, so no native callback is sent.
            if(selfid != -1 && listenerid != -1) {
                onClosedInterstitial(selfid, listenerid);
            }

            // Starting the next load right after a close lets a later showInterstitial find an ad
            // ready.
            AdRequest adRequest = new AdRequest.Builder().build();
            isLoadingInterstitial = true;
            interstitial.loadAd(adRequest);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            trace(TAG, "InterstitialAd onAdFailedToLoad errorCode=" + errorCode);
            isLoadingInterstitial = false;
        }

        @Override
        public void onAdLeftApplication() {
            trace(TAG, "InterstitialAd onAdLeftApplication");
        }

        @Override
        public void onAdOpened() {
            trace(TAG, "InterstitialAd onAdOpened");
        }

        @Override
        public void onAdLoaded() {
            trace(TAG, "InterstitialAd onAdLoaded");
            // The flag is cleared on load success and on failure, so the next showInterstitial
            // can request again.
            isLoadingInterstitial = false;
        }

    }

    /**
     * Builds the top banner once: a BANNER-size AdView, 50 units high and centred at the top,
     * added over the activity content and then loaded.
     */
    public static void prepareAdMobBannerTop(final String id) {
        trace(TAG, "prepareAdMobBannerTop id="+id);

        // A second call returns here once the view exists, but the id is stored before the view is
        // created in the posted runnable.
        if (adViewTop != null) {
            return;
        }
        _topID = id;

        final Activity activity = (Activity)StarsMainActivity.getContext();
        runOnUiThread(new Runnable() {
            public void run() {
                adViewTop = new AdView(activity);
                adViewTop.setAdUnitId(id);

                adViewTop.setAdSize(AdSize.BANNER);
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                // Same rounding as UtilImpl.getAdHeight: at density 3.0 this gives 150 pixels.
                int height = (int) (50.0f * metrics.density + 0.5f);
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
                adParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(adViewTop, adParams);

                AdRequest adRequest = new AdRequest.Builder().build();
                // 広告をロードする
                adViewTop.setAdListener(new AdListener () {
                    public void onAdLoaded() {
                        trace(TAG, "adViewTop onAdLoaded");

                        // 広告ロードが完了したら最前面へ
                        adViewTop.bringToFront();
                    }
                });

                adViewTop.loadAd(adRequest);
            }
        });
    }

    /**
     * Mirror of prepareAdMobBannerTop, using the bottom gravity and the bottom fields.
     */
    public static void prepareAdMobBannerBottom(final String id) {
        trace(TAG, "prepareAdMobBannerBottom id="+id);

        if (adViewBottom != null) {
            return;
        }
        _bottomID = id;

        final Activity activity = (Activity)StarsMainActivity.getContext();
        runOnUiThread(new Runnable() {
            public void run() {
                adViewBottom = new AdView(activity);
                adViewBottom.setAdUnitId(id);

                adViewBottom.setAdSize(AdSize.BANNER);
                DisplayMetrics metrics = new DisplayMetrics();
                WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(metrics);
                int height = (int) (50.0f * metrics.density + 0.5f);
                FrameLayout.LayoutParams adParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, height);
                adParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                activity.addContentView(adViewBottom, adParams);

                AdRequest adRequest = new AdRequest.Builder().build();
                // 広告をロードする
                adViewBottom.setAdListener(new AdListener () {
                    public void onAdLoaded() {
                        trace(TAG, "adViewBottom onAdLoaded");

                        // 広告ロードが完了したら最前面へ
                        adViewBottom.bringToFront();
                    }
                });

                adViewBottom.loadAd(adRequest);
            }
        });
    }

    /**
     * Does nothing while the view is null, including before the prepare runnable has run.
     */
    public static void showTop() {
        trace(TAG, "showTop");

        if (adViewTop == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                adViewTop.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hideTop() {
        trace(TAG, "hideTop");

        if (adViewTop == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                // INVISIBLE hides the banner but keeps its space in the layout.
                adViewTop.setVisibility(View.INVISIBLE);
            }
        });
    }

    public static void showBottom() {
        trace(TAG, "showBottom");

        if (adViewBottom == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                adViewBottom.setVisibility(View.VISIBLE);
            }
        });
    }

    public static void hideBottom() {
        trace(TAG, "hideBottom");

        if (adViewBottom == null) {
            return;
        }

        runOnUiThread(new Runnable() {
            public void run() {
                adViewBottom.setVisibility(View.INVISIBLE);
            }
        });
    }

    private static String _interstitialID = null;
    /**
     * Only the first runnable to see interstitial as null builds it; a later id updates
     * _interstitialID but does not replace the existing ad.
     */
    public static void prepareInterstitial(String id) {
        trace(TAG, "prepareInterstitial");
        _interstitialID = id;
        final Activity activity = (Activity)StarsMainActivity.getContext();
        runOnUiThread(new Runnable() {
            public void run() {
                if (interstitial == null) {
                    interstitial = new InterstitialAd(activity);
                    interstitial.setAdUnitId(_interstitialID);
                    interstitialListener = new AdListenerInterstitial();
                    interstitial.setAdListener(interstitialListener);

                    AdRequest adRequest = new AdRequest.Builder().build();
                    // Set just before the request so that the show path doesn't start a duplicate
                    // load.
                    isLoadingInterstitial = true;
                    interstitial.loadAd(adRequest); // 広告読み込み開始

                }
            }
        });
    }

    /**
     * Shows the interstitial if it is loaded; otherwise it sends onClosedInterstitial at once so
     * the caller is never left waiting.
     */
    public static void showInterstitial(final int selfid, final int listenerid) {
        trace(TAG, "showInterstitial selfid="+selfid+" listenerid="+listenerid);

        // 1回も呼ばれてないケース
        if (interstitial == null && _interstitialID != null) {
            // prepareInterstitial only posts its work, so interstitial can still be null at the
            // next check; in that case the callback is sent at once.
            prepareInterstitial(_interstitialID);
        }

        if (interstitial != null) {

            // 画面表示中にバックキーが押された場合
            while (StarsMainActivity.backPressed) {
                // Blocks the calling thread, polling every 100 ms, until
                // StarsMainActivity.backPressed turns false. Interruptions are ignored.
                try {
                    Thread.sleep(100);
                }
                catch (Exception e) {
                }
            }

            runOnUiThread(new Runnable() {
                public void run() {
                    if (interstitial.isLoaded()) {
                        // Stored on the listener so that onAdClosed can send these ids back
                        // through the native callback.
                        interstitialListener.selfid = selfid;
                        interstitialListener.listenerid = listenerid;
                        interstitial.show(); // 広告表示
                    }
                    else {
                        if (!isLoadingInterstitial) {
                            isLoadingInterstitial = true;
                            AdRequest adRequest = new AdRequest.Builder().build();
                            interstitial.loadAd(adRequest); // 広告読み込み開始
                        }
                        // Reported as closed without showing anything; a load is started only if
                        // none is already running.
                        onClosedInterstitial(selfid, listenerid);
                    }
                }
            });
        }
        else {
            // 広告がない場合、コールバック関数を即座に呼ぶ
            onClosedInterstitial(selfid, listenerid);
        }
    }

    /**
     * Rebuilds a banner whose id was set earlier but whose view was dropped, for example after
     * onDestroy.
     */
    public static void onResume() {
        if (_topID != null && adViewTop == null) {
            prepareAdMobBannerTop(_topID);
        }
        if (_bottomID != null && adViewBottom == null) {
            prepareAdMobBannerBottom(_bottomID);
        }
    }

    /**
     * Clears the views and the loading flag but keeps the ids, so onResume and showInterstitial
     * can rebuild the ads.
     */
    public static void onDestroy() {
        adViewTop = null;
        adViewBottom = null;
        interstitial = null;
        interstitialListener = null;
        isLoadingInterstitial = false;
    }

    /**
     * Implemented in native code; selfid and listenerid are passed back unchanged from
     * showInterstitial.
     */
    public static native void onClosedInterstitial(int selfid, int listenerid);
}
