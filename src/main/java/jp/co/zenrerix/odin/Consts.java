/*
 * Constants shared by the activity: a request code and the share-screenshot file name.
 */
package jp.co.zenrerix.odin;

public class Consts {
	/** デバッグ用フラグ */
	public static final boolean	DEBUG						= true;
	public static final int		ON_ACTIVITY_RESULT_CODE_POST_TWEET = 100;
	public static final String	SNS_POST_TEMP_IMG_FILE_NAME	= "sns_ss.png";
}
