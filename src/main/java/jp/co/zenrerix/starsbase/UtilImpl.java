/*
 * Static helpers that act on the host activity returned by StarsMainActivity.getContext(), which
 * every method casts to Activity, so that context must be an Activity. They check the network and
 * installed apps, open URLs, hand text or images to Twitter, Facebook or LINE, convert ad sizes to
 * pixels and manage a temporary image copy. The sharing methods build and start their intents
 * inside runOnUiThread, so the work happens later on the UI thread and never inside the call. The
 * image variants first call saveTempFile on the caller's thread and share that copy, not the
 * original file.
 */
package jp.co.zenrerix.starsbase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.nio.channels.FileChannel;

import jp.co.zenrerix.odin.Consts;
import jp.co.zenrerix.odin.R;
import jp.co.zenrerix.odin.StarsMainActivity;

public class UtilImpl {
    /**
     * Package names passed to isInstallApp before each share; facebookPackage is also set on the
     * Facebook intents so only that app can receive them.
     */
    private static final String linePackage = "jp.naver.line.android";
    private static final String twitterPackage = "com.twitter.android";
    private static final String facebookPackage = "com.facebook.katana";

    protected static void trace(String msg) {
        Log.d("UtilImpl", msg);
    }

    /**
     * Starts a new thread whose only job is to call Activity.runOnUiThread. Because that call
     * comes from a non-UI thread, the runnable is always queued on the UI thread rather than run
     * inline, even when the caller is already on the UI thread.
     */
    protected static void runOnUiThread(final Runnable run) {
        final Activity activity = (Activity)StarsMainActivity.getContext();
        Thread th = new Thread(new Runnable() {
            public void run() {
                activity.runOnUiThread(run);
            }
        });

        th.start();
    }

    /**
     * Reports whether the package is installed: getPackageInfo throws NameNotFoundException for an
     * unknown package, which becomes false. It takes the context as a parameter so the share
     * runnables can pass the activity they captured.
     */
    private static boolean isInstallApp(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        }
        catch (PackageManager.NameNotFoundException e) {
            app_installed = false ;
        }
        return app_installed;
    }

    /**
     * True only when there is an active network and it reports connected. With no active network,
     * getActiveNetworkInfo gives null and the result is false.
     */
    public static boolean isEnableUseNetwork() {
        ConnectivityManager cm = (ConnectivityManager)((Activity)StarsMainActivity.getContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo nInfo = cm.getActiveNetworkInfo();
        if ( nInfo != null && nInfo.isConnected()) {
            trace("isEnableUseNetwork ret=true");
            return true;
        }
        else {
            trace("isEnableUseNetwork ret=false");
            return false;
        }
    }

    /**
     * Same idea as isInstallApp, but it uses getApplicationInfo on the main activity and logs the
     * result. Any package name that isn't found gives false.
     */
    public static boolean isInstalled(String appid) {
        boolean ret = true;
        try {
            Activity activity = (Activity)StarsMainActivity.getContext();
            PackageManager pkgManager = activity.getPackageManager();
            pkgManager.getApplicationInfo(appid, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            ret = false;
        }

        trace("isInstalled appid="+appid+" ret="+ret);
        return ret;
    }

    /**
     * Opens the URL with a generic ACTION_VIEW intent, so the system picks the handler, such as a
     * browser for http links or another app for its own scheme.
     */
    public static void execByURL(final String url) {
        trace("execByURL url="+url);
        final Activity activity = (Activity)StarsMainActivity.getContext();
        runOnUiThread(new Runnable() {
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }

    public static void execTweet(final String message, final String url) {
        trace("execTweet message="+message);
        final Activity activity = (Activity)StarsMainActivity.getContext();
        runOnUiThread(new Runnable() {
            public void run() {
                // The install check runs inside the runnable, at the moment the intent is built on
                // the UI thread.
                if (isInstallApp(activity, twitterPackage)) {
                    try {
                        // Message and URL are joined with a newline and form-encoded, so the text
                        // fits in one query parameter. For example, "hi there" and "x" become
                        // "hi+there%0Ax".
                        String encodedmessage = URLEncoder.encode(message + "\n" + url, "UTF-8");
                        String postUrl = "twitter://post?message=" + encodedmessage;

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(postUrl));
                        activity.startActivity(intent);
                    }
                    catch (java.io.UnsupportedEncodingException e) {
                        Toast.makeText(activity, "エラーが発生しました。"+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(activity, "Twitterアプリがインストールされていないため投稿できません", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Copies the image to the temp file on the caller's thread, then sends a PNG ACTION_SEND with
     * the text and a file Uri. There is no install check, so any app that accepts the intent can
     * take it.
     */
    public static void execTweetWithImage(final String message, final String url, final String imagepath) {
        trace("execTweetWithImage message="+message+ " imagepath="+imagepath);
        final Activity activity = (Activity)StarsMainActivity.getContext();
        final String tmpFilePath = saveTempFile(imagepath);

        runOnUiThread(new Runnable() {
            public void run() {
                File file = new File(tmpFilePath);
                Uri uri = Uri.fromFile(file);

                trace("uri="+uri.toString());

                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/png");
                intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + url);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                // The request code lets the activity recognise this share when its
                // onActivityResult is called.
                activity.startActivityForResult(intent, Consts.ON_ACTIVITY_RESULT_CODE_POST_TWEET);
            }
        });
    }

    /**
     * Sends plain text limited to the Facebook package through a chooser titled "share";
     * EXTRA_TEXT carries only the url.
     */
    public static void execFacebook(final String message, final String url) {
        trace("execFacebook message="+message);
        final Activity activity = (Activity)StarsMainActivity.getContext();
        runOnUiThread(new Runnable() {
            public void run() {
                if (isInstallApp(activity, facebookPackage)) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.setPackage(facebookPackage);
                    activity.startActivity(Intent.createChooser(intent, "share"));
                }
                else {
                    Toast.makeText(activity, "Facebookアプリがインストールされていないため投稿できません", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Same as execFacebook, but the temp image copy is attached as a PNG stream. The copy is made
     * before the install check, so it is written even when Facebook is missing.
     */
    public static void execFacebookWithImage(final String message, final String url, final String imagepath) {
        trace("execFacebookWithImage message="+message+ " imagepath="+imagepath);
        final Activity activity = (Activity)StarsMainActivity.getContext();
        final String tmpFilePath = saveTempFile(imagepath);
        runOnUiThread(new Runnable() {
            public void run() {
                if (isInstallApp(activity, facebookPackage)) {
                    File file = new File(tmpFilePath);
                    Uri imageuri = Uri.fromFile(file);
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("image/png");
                    intent.putExtra(Intent.EXTRA_TEXT, url);
                    intent.putExtra(Intent.EXTRA_STREAM, imageuri);
                    intent.setPackage(facebookPackage);
                    activity.startActivity(Intent.createChooser(intent, "share"));
                }
                else {
                    Toast.makeText(activity, "Facebookアプリがインストールされていないため投稿できません", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    public static void execLine(final String message, final String url) {
        trace("execLine message="+message);
        final Activity activity = (Activity)StarsMainActivity.getContext();
        runOnUiThread(new Runnable() {
            public void run() {
                if (isInstallApp(activity, linePackage)) {
                    try {
                        String encodedmessage = URLEncoder.encode(message + "\n" + url, "UTF-8");
                        // The encoded text goes straight into the path of the LINE text-share URI;
                        // the same form encoding as execTweet turns spaces into '+'.
                        String postUrl = "line://msg/text/" + encodedmessage;

                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(postUrl));
                        activity.startActivity(intent);
                    }
                    catch (java.io.UnsupportedEncodingException e) {
                        Toast.makeText(activity, "エラーが発生しました。"+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(activity, "Lineアプリがインストールされていないため投稿できません", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Builds a LINE image URI by appending the raw temp file path, then starts it for a result.
     * Any exception is shown to the user as a toast.
     */
    public static void execLineWithImage(final String message, final String url, final String imagepath) {
        trace("execLineWithImage message="+message+ " imagepath="+imagepath);
        final Activity activity = (Activity)StarsMainActivity.getContext();
        final String tmpFilePath = saveTempFile(imagepath);

        runOnUiThread(new Runnable() {
            public void run() {
                if (isInstallApp(activity, linePackage)) {
                    try {
                        URLEncoder.encode(tmpFilePath, "UTF-8");
                        String postUrl = "line://msg/image/" + tmpFilePath;

                        trace("url="+postUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(postUrl));
                        // Request code 100 is what the activity's onActivityResult receives for
                        // this share.
                        activity.startActivityForResult(intent, 100);
                    }
                    catch (Exception e) {
                        Toast.makeText(activity, "エラーが発生しました。"+e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
                else {
                    Toast.makeText(activity, "Lineアプリがインストールされていないため投稿できません", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Converts density-independent units to pixels, rounding to the nearest pixel. With density
     * 2.0, 50 gives 100.5, which truncates to 100. With density 1.5, 75 gives 113.
     */
    private static int getAdHeight(float base) {
        WindowManager wm = (WindowManager)((Activity)StarsMainActivity.getContext()).getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return (int) (base * metrics.density + 0.5f);
    }

    /**
     * A 50-unit banner height in pixels; AdAdMobAdaptor computes the same height inline for its
     * banners.
     */
    public static int getAdBannerHeight() {
        return getAdHeight(50.0f);
    }

    /**
     * A 75-unit icon-ad height in pixels.
     */
    public static int getAdIconHeight() {
        return getAdHeight(75.0f);
    }


    public static String getAppName() {
        Activity activity = (Activity)StarsMainActivity.getContext();
        return activity.getString(R.string.app_name);
    }

    /**
     * Deletes the file if it exists; the boolean result is ignored, so a missing file or a failed
     * delete passes silently.
     */
    public static void removeFile(String filename) {
        File file = new File(filename);
        file.delete();
    }

    /**
     * Copies imagepath to a fixed file under the app's external files "screenshot" folder and
     * returns the copy's path. mkdirs runs only when the folder is missing.
     */
    private static String saveTempFile(String imagepath) {
        Activity activity = (Activity)StarsMainActivity.getContext();
        File src = new File(imagepath);

        // ssフォルダ
        String filesdir = activity.getExternalFilesDir(null)+"/screenshot/";
        File dir = new File(filesdir);
        if( !dir.exists())
            dir.mkdirs();

        // The name is a fixed constant, so each call overwrites the copy made by the previous
        // call.
        String tmpFilePath = filesdir + Consts.SNS_POST_TEMP_IMG_FILE_NAME;
        File dst = new File(tmpFilePath);

        try {
            // transferTo copies the whole source in one call from offset 0; each opened channel is
            // closed even when a later step throws.
            FileChannel iChannel = new FileInputStream(src).getChannel();
            try {
                FileChannel oChannel = new FileOutputStream(dst).getChannel();
                try {
                    iChannel.transferTo(0, iChannel.size(), oChannel);
                } finally {
                    oChannel.close();
                }
            } finally {
                iChannel.close();
            }
        } catch (Exception e) {
            // On any failure the stack trace is printed and the path is still returned, so callers
            // share whatever the file holds.
            e.printStackTrace();
        }

        return tmpFilePath;
    }
}
