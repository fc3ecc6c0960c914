/*
 * Connects native calls to an ad SDK's offerwall and image-trigger views shown over
 * StarsMainActivity. disp registers a resume listener and then opens the wall activity, so the
 * next resume of the main activity reports the close to native code with the ids given to disp.
 * dispTrigger builds one trigger view per trigger id and keeps it in the static viewMap, which
 * showTrigger and hideTrigger look up to change its visibility. All view work is posted through
 * runOnUiThread, and prepare only logs.
 */
package jp.co.zenrerix.starsbase.adaptors;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.amoad.amoadsdk.AMoAdSdk;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.amoad.amoadsdk.view.APSDKAdView;

import java.util.HashMap;
import java.util.Map;

import jp.co.zenrerix.odin.StarsMainActivity;

public class AdAppliPromotionWallAdaptor extends BaseAdaptor {

	private static final String TAG = "AdAppliPromotionWallAdaptor";


	public static void prepare(final String mediaId) {
		trace(TAG, "prepare mediaId=" + mediaId);
	}

	public static void disp(final String mediaId, final int selfid, final int listenerid) {
		trace(TAG, "disp mediaId=" + mediaId);
		final Activity activity = (Activity)StarsMainActivity.getContext();
		runOnUiThread(new Runnable() {
			public void run() {
				((StarsMainActivity)activity).setOnResumeListener(new StarsMainActivity.OnResumeListener() {
					public void onResume() {
						// 広告一覧画面から戻ってきた際に呼ばれるメソッド。
						trace(TAG, "wall closed.");
						onClosedAdAppliPromotionWall(selfid, listenerid);
					}
				});

				Intent intent = new Intent(activity, AMoAdSdkWallActivity.class);
				intent.putExtra("appKey", mediaId);
				activity.startActivity(intent);
			}
		});
	}

	public static void dispTrigger(final String mediaId, final String triggerId, final int x, final int y, final int width, final int height) {
		trace(TAG, "dispTrigger mediaId=" + mediaId + " triggerId=" + triggerId + " x=" + x + " y=" + y + " width=" + width+ " height=" + height);
		final Activity activity = (Activity)StarsMainActivity.getContext();
		runOnUiThread(new Runnable() {
			public void run() {
				// A trigger id that is already in the map is ignored, even if the position or size
				// is new.
				APSDKAdView view = viewMap.get(triggerId);
				// 重複した広告生成を避ける
				if(view == null) {
					HashMap<String, String> parameters = new HashMap<String, String>();
					parameters.put("app_key", mediaId);
					parameters.put("trigger_key", triggerId);
					parameters.put("ad_type", "Trigger");
					parameters.put("trigger_fail_image", "aplpro_trigger_failure.png");
					float density = activity.getResources().getDisplayMetrics().density;
					// The SDK takes dp, so pixels are divided by density and rounded: 301 px at
					// density 2.0 gives 150.5 plus 0.5, which is 151 dp.
					int widthDp = (int) (width/density + 0.5f);
					int heightDp = (int) (height/density + 0.5f);
					parameters.put("AdView_width_dp", String.valueOf(widthDp));
					parameters.put("AdView_height_dp", String.valueOf(heightDp));
					
					view = AMoAdSdk.createImgTrigger(parameters, activity);

					// The layout size and the margins stay in raw pixels, measured from the
					// top-left corner.
					android.widget.FrameLayout.LayoutParams params = new android.widget.FrameLayout.LayoutParams(width, height);
					params.gravity = Gravity.TOP | Gravity.LEFT;
					params.setMargins(x, y, 0, 0);
					activity.addContentView(view, params);
					viewMap.put(triggerId, view);
				}
			}
		});
	}

	public static void showTrigger(final String mediaId, final String triggerId) {
		trace(TAG, "showTrigger mediaId=" + mediaId + " triggerId=" + triggerId);
		runOnUiThread(new Runnable() {
			public void run() {
				APSDKAdView view = viewMap.get(triggerId);
				if(view != null) {
					view.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	public static void hideTrigger(final String mediaId, final String triggerId) {
		trace(TAG, "hideTrigger mediaId=" + mediaId + " triggerId=" + triggerId);
		runOnUiThread(new Runnable() {
			public void run() {
				APSDKAdView view = viewMap.get(triggerId);
				if(view != null) {
					// INVISIBLE keeps the view's layout space and leaves it in the map.
					view.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	
	/*
	 * private features
	 */
	private static Map<String, APSDKAdView> viewMap = new HashMap<String, APSDKAdView>();
	
	

	/**
	 * Implemented in native code; it receives the ids that were passed to disp.
	 */
	public static native void onClosedAdAppliPromotionWall(int selfid, int listenerid);
}
