/*
 * Places i-mobile ads over the main activity for native callers: top and bottom banners, a row of
 * icons, and full-screen interstitials, each addressed by its spot id. Every public call logs
 * itself and then posts its work to the UI thread through BaseAdaptor.runOnUiThread. The prepare
 * methods build one hidden FrameLayout per spot id, register and start the spot with the SDK, load
 * an ad into that container, and record it in viewGroupMap. The show and hide methods only change
 * that container's visibility. Interstitials get no container, and their close event goes back to
 * native code through onClosedInterstitial.
 */
package jp.co.zenrerix.starsbase.adaptors;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.HashMap;
import java.util.Map;

import jp.co.zenrerix.odin.StarsMainActivity;
import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;

public class AdIMobileAdaptor extends BaseAdaptor {
	private static final String TAG = "AdIMobileAdaptor";
	
	/**
	 * Holds the container view for each prepared banner or icon spot, keyed by spot id. All three
	 * inline prepare methods share it, so a spot id already used by one of them blocks the others
	 * from preparing it again. Every read and write happens inside a runnable on the UI thread, so
	 * the map is never touched from two threads at once.
	 */
	static Map<Integer,ViewGroup> viewGroupMap = new HashMap<Integer,ViewGroup>();
	
	/**
	 * アプリ中断を検知
	 */
	public static void pause() {
		trace(TAG,"pause");
		// Pauses ad activity for every spot through the SDK; resume below undoes it with startAll.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImobileSdkAd.stopAll();
			}
		});
	}

	/**
	 * アプリ再開を検知
	 */
	public static void resume() {
		trace(TAG,"resume");
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImobileSdkAd.startAll();
			}
		});
	}
	
	/**
	 * バナー広告表示
	 */
	public static void prepareAdIMobileBannerTop(final int pubId,final int mediaId,final int spotId) {
		trace(TAG,"prepareAdIMobileBannerTop pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);

		// The activity is looked up on the calling thread and captured by the runnable; the cast
		// assumes the main context is an Activity.
		final Activity activity = (Activity) StarsMainActivity.getContext();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				// Prepare runs only once per spot id. A repeat call does nothing, and its pubId
				// and mediaId are ignored.
				if ( adView == null ) {
					DisplayMetrics metrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(metrics);
					float density = metrics.density;
					// Converts 50dp to pixels, rounding to nearest: density 2.0 gives 100.5,
					// stored as 100; density 1.5 gives 75.5, stored as 75.
					int height = (int)((50.0f * density) + 0.5f);	//50dp⇒px
					adView = new FrameLayout(activity);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,height);
					// The banner sits at the top edge, centred horizontally, and its width wraps
					// the ad.
					params.gravity = Gravity.TOP | Gravity.CENTER;
					activity.addContentView(adView, params);
					// The container starts hidden, so the ad is not seen until
					// showAdIMobileBannerTop runs for the same spot id.
					adView.setVisibility(View.INVISIBLE);

					// The SDK steps run in order: register the inline spot, start it, attach a
					// listener that only logs events, then load the ad into the container.
					ImobileSdkAd.registerSpotInline(activity,String.valueOf(pubId),String.valueOf(mediaId),String.valueOf(spotId));
					ImobileSdkAd.start(String.valueOf(spotId));
					ImobileSdkAd.setImobileSdkAdListener(String.valueOf(spotId),new ImobileSdkAdListener() {
			            @Override
			            public void onAdReadyCompleted() {
			                trace(TAG,"BannerTop onAdReadyCompleted");
			            }
			            @Override
			            public void onAdShowCompleted() {
			                trace(TAG,"BannerTop onAdShowCompleted");
			            }
			            @Override
			            public void onAdCliclkCompleted() {
			                trace(TAG,"BannerTop onAdCliclkCompleted");
			            }
			            @Override
			            public void onAdCloseCompleted() {
			                trace(TAG,"BannerTop onAdCloseCompleted");
			            }
			            @Override
			            public void onFailed(FailNotificationReason reason) {
			                trace(TAG,"BannerTop onFailed reason=" + reason.toString());
			            }
			        });
					ImobileSdkAd.showAd(activity,String.valueOf(spotId),adView);

					// The entry is stored only after the SDK calls finish. From then on, show and
					// hide can find this container.
					viewGroupMap.put(spotId, adView);
				}

			}
		});
	}
	
	public static void showAdIMobileBannerTop(final int pubId,final int mediaId,final int spotId) {
		trace(TAG,"showAdIMobileBannerTop pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				// The entry is missing until the prepare runnable for this spot id has run, so the
				// call does nothing. pubId and mediaId are used only in the log.
				if ( adView != null ) {
					adView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void hideAdIMobileBannerTop(final int pubId,final int mediaId,final int spotId) {
		trace(TAG,"hideAdIMobileBannerTop pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				if ( adView != null ) {
					// Hiding only changes visibility. The container and its SDK spot stay
					// registered, so a later show reuses them.
					adView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**
	 * 下段バナー広告表示
	 */
	public static void prepareAdIMobileBannerBottom(final int pubId,final int mediaId,final int spotId) {
		// Same steps as prepareAdIMobileBannerTop, except the container is anchored to the bottom
		// edge.
		trace(TAG,"prepareAdIMobileBannerBottom pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);

		final Activity activity = (Activity) StarsMainActivity.getContext();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				if ( adView == null ) {
					DisplayMetrics metrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(metrics);
					float density = metrics.density;
					int height = (int)((50.0f * density) + 0.5f);	//50dp⇒px
					adView = new FrameLayout(activity);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,height);
					// The banner is anchored to the bottom edge and centred horizontally.
					params.gravity = Gravity.BOTTOM | Gravity.CENTER;
					activity.addContentView(adView, params);
					adView.setVisibility(View.INVISIBLE);

					ImobileSdkAd.registerSpotInline(activity,String.valueOf(pubId),String.valueOf(mediaId),String.valueOf(spotId));
					ImobileSdkAd.start(String.valueOf(spotId));
					ImobileSdkAd.setImobileSdkAdListener(String.valueOf(spotId),new ImobileSdkAdListener() {
			            @Override
			            public void onAdReadyCompleted() {
			                trace(TAG,"BannerBottom onAdReadyCompleted");
			            }
			            @Override
			            public void onAdShowCompleted() {
			                trace(TAG,"BannerBottom onAdShowCompleted");
			            }
			            @Override
			            public void onAdCliclkCompleted() {
			                trace(TAG,"BannerBottom onAdCliclkCompleted");
			            }
			            @Override
			            public void onAdCloseCompleted() {
			                trace(TAG,"BannerBottom onAdCloseCompleted");
			            }
			            @Override
			            public void onFailed(FailNotificationReason reason) {
			                trace(TAG,"BannerBottom onFailed reason=" + reason.toString());
			            }
			        });
					ImobileSdkAd.showAd(activity,String.valueOf(spotId),adView);

					viewGroupMap.put(spotId, adView);
				}

			}
		});
	}
	
	public static void showAdIMobileBannerBottom(final int pubId,final int mediaId,final int spotId) {
		trace(TAG,"showAdIMobileBannerBottom pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				if ( adView != null ) {
					adView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void hideAdIMobileBannerBottom(final int pubId,final int mediaId,final int spotId) {
		trace(TAG,"hideAdIMobileBannerBottom pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				if ( adView != null ) {
					adView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * アイコン広告
	 */
	public static void prepareAdIMobileIconMulti(final int pubId,final int mediaId,final int spotId,final int y, final int icon_count) {
		trace(TAG,"prepareAdIMobileIcon pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId + " y=" + y + " icon_count=" + icon_count);
		
		final Activity activity = (Activity) StarsMainActivity.getContext();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				if ( adView == null ) {
					DisplayMetrics metrics = new DisplayMetrics();
					WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
					wm.getDefaultDisplay().getMetrics(metrics);
					float density = metrics.density;
					int width = LayoutParams.WRAP_CONTENT;
					// Converts 76dp to pixels by truncating, not rounding: density 1.5 gives 114,
					// and density 2.625 gives 199.5, stored as 199.
					int height = (int)(76 * density);
					// Icon size and title font size are passed to ImobileIconParams unscaled, in
					// whatever units the SDK uses.
					int size = 60;
					int font = 8;
					adView = new FrameLayout(activity);
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
							width,height);
					params.gravity = Gravity.TOP | Gravity.CENTER;
					// y is the top margin in raw pixels, applied without density scaling. The row
					// is therefore offset exactly y pixels from the top of the content area.
					params.setMargins(0, y, 0, 0);
					activity.addContentView(adView, params);
					adView.setVisibility(View.INVISIBLE);

					ImobileSdkAd.registerSpotInline(activity,String.valueOf(pubId),String.valueOf(mediaId),String.valueOf(spotId));
					ImobileSdkAd.start(String.valueOf(spotId));
					ImobileSdkAd.setImobileSdkAdListener(String.valueOf(spotId),new ImobileSdkAdListener() {
			            @Override
			            public void onAdReadyCompleted() {
			                trace(TAG,"IconMulti onAdReadyCompleted");
			            }
			            @Override
			            public void onAdShowCompleted() {
			                trace(TAG,"IconMulti onAdShowCompleted");
			            }
			            @Override
			            public void onAdCliclkCompleted() {
			                trace(TAG,"IconMulti onAdCliclkCompleted");
			            }
			            @Override
			            public void onAdCloseCompleted() {
			                trace(TAG,"IconMulti onAdCloseCompleted");
			            }
			            @Override
			            public void onFailed(FailNotificationReason reason) {
			                trace(TAG,"IconMulti onFailed reason=" + reason.toString());
			            }
			        });
					ImobileIconParams iconParams = new ImobileIconParams();
					// icon_count is handed to the SDK as the number of icons to show in the row.
					iconParams.setIconNumber(icon_count);					//広告配信アイコン数									
					iconParams.setIconSize(size);									//アイコンサイズ
					iconParams.setIconTitleFontSize(font);							//アイコンフォントサイズ
					iconParams.setIconTitleFontColor("#FFFFFF");					//アイコンフォントカラー
					// This is the icon form of showAd: it takes the container and the icon
					// parameters above.
					ImobileSdkAd.showAd(activity,String.valueOf(spotId),adView,iconParams);

					viewGroupMap.put(spotId, adView);
				}
			}
		});
	}

	/**
	 * Reveals the icon row only if prepareAdIMobileIconMulti has already stored a container for
	 * this spot id.
	 */
	public static void showAdIMobileIconMulti(final int pubId,final int mediaId,final int spotId) {
		trace(TAG,"showAdIMobileIcon pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				if ( adView != null ) {
					adView.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Hides the icon row but keeps its container and SDK spot for later reuse.
	 */
	public static void hideAdIMobileIconMulti(final int pubId,final int mediaId,final int spotId) {
		trace(TAG,"hideAdIMobileIcon pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ViewGroup adView = viewGroupMap.get(spotId);
				if ( adView != null ) {
					adView.setVisibility(View.INVISIBLE);
				}
			}
		});
	}
	
	/**
	 * Interstitial広告
	 * 
	 * @param spotId
	 */
	public static void prepareAdIMobileInterstitial( final int pubId,final int mediaId,final int spotId) {
		trace(TAG,"prepareAdIMobileInterstitial pubid=" + pubId + " mediaId=" + mediaId + " spotId=" + spotId);

		final Activity activity = (Activity) StarsMainActivity.getContext();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Interstitial spots are registered full-screen and have no container, so nothing
				// is stored in viewGroupMap. This method has no once-only guard, so each call
				// registers and starts the spot again. The listener attached here only logs.
				ImobileSdkAd.registerSpotFullScreen(activity,String.valueOf(pubId),String.valueOf(mediaId),String.valueOf(spotId));
				ImobileSdkAd.start(String.valueOf(spotId));
				ImobileSdkAd.setImobileSdkAdListener(String.valueOf(spotId),new ImobileSdkAdListener() {
		            @Override
		            public void onAdReadyCompleted() {
		                trace(TAG,"Interstitial onAdReadyCompleted");
		            }
		            @Override
		            public void onAdShowCompleted() {
		                trace(TAG,"Interstitial onAdShowCompleted");
		            }
		            @Override
		            public void onAdCliclkCompleted() {
		                trace(TAG,"Interstitial onAdCliclkCompleted");
		            }
		            @Override
		            public void onAdCloseCompleted() {
		                trace(TAG,"Interstitial onAdCloseCompleted");
		            }
		            @Override
		            public void onFailed(FailNotificationReason reason) {
		                trace(TAG,"Interstitial onFailed reason=" + reason.toString());
		            }
		        });
			}
		});

	}
	
	/**
	 * selfid and listenerid are not used here except to be passed back unchanged to native code
	 * when the ad closes. pubId and mediaId are not needed because the spot was registered by
	 * prepareAdIMobileInterstitial.
	 */
	public static void showAdIMobileInterstitial(final int spotId,final int selfid,final int listenerid) {
		trace(TAG,"showAdIMobileInterstitial spotId=" + spotId);

		final Activity activity = (Activity) StarsMainActivity.getContext();
		
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The listener given to showAd overrides only the close event. When the
				// interstitial closes, native code is told through onClosedInterstitial with the
				// ids it supplied.
				ImobileSdkAd.showAd(activity,String.valueOf(spotId),new ImobileSdkAdListener() {
		            @Override
		            public void onAdCloseCompleted() {
		                trace(TAG,"Interstitial closed");
		                onClosedInterstitial(selfid, listenerid);
		            }
		        });
			}
		});
	}

	/**
	 * Implemented in native code. It receives the selfid and listenerid given to
	 * showAdIMobileInterstitial.
	 */
	public static native void onClosedInterstitial(int selfid,int listenerid);
}
