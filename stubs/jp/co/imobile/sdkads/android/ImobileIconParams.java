// Stand-in for the i-mobile ad SDK's icon settings: the stand-in SDK draws no icons, so none is kept.
package jp.co.imobile.sdkads.android;

public class ImobileIconParams {
	public void setIconNumber(int iconNumber) {
	}

	public void setIconSize(int iconSize) {
	}

	public void setIconTitleFontSize(int iconTitleFontSize) {
	}

	public void setIconTitleFontColor(String iconTitleFontColor) {
	}
}
