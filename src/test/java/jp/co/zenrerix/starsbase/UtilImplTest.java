/*
 * Tests the UtilImpl static helpers against a running StarsMainActivity: network state, package
 * lookup, opening URLs, sharing text or an image to installed apps, ad sizes, the app name and
 * file removal. A package counts as installed once it is added through the shadow package manager.
 * The helpers start activities from the UI thread, so awaitStarted and awaitStartedForResult idle
 * the looper until the shadow activity records an intent. The text shares are checked both with
 * their target package installed and without it, in which case a toast is shown instead of an
 * intent.
 */
package jp.co.zenrerix.starsbase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import java.io.File;
import java.net.URLEncoder;
import java.nio.file.Files;

import jp.co.zenrerix.odin.ActivityHarness;
import jp.co.zenrerix.odin.StarsMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilImplTest extends ActivityHarness {
	private StarsMainActivity activity;

	@Override
	public void launch() {
		// The activity can only be cached after super.launch(), which is what builds the
		// controller.
		super.launch();
		activity = controller.get();
	}

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	private Intent awaitStarted() {
		Intent[] started = {null};
		// The assignment inside the condition keeps the intent that ended the wait, since
		// getNextStartedActivity takes it off the shadow's queue.
		until(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	private ShadowActivity.IntentForResult awaitStartedForResult() {
		ShadowActivity.IntentForResult[] started = {null};
		until(() -> (started[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
		return started[0];
	}

	@Test
	public void networkIsUsableOnlyWhenTheActiveNetworkIsConnected() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A connected Wi-Fi network must be reported as usable; with no active network at all, the
		// helper must report false.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(UtilImpl.isEnableUseNetwork());
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(UtilImpl.isEnableUseNetwork());
	}

	@Test
	public void installedOnlyForKnownPackages() {
		assertTrue(UtilImpl.isInstalled(activity.getPackageName()));
		assertFalse(UtilImpl.isInstalled("com.example.unknown"));
	}

	@Test
	public void openUrlStartsViewIntent() {
		UtilImpl.execByURL("https://example.com/page?a=1");
		Intent intent = awaitStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://example.com/page?a=1"), intent.getData());
	}

	@Test
	public void shareMessageToInstalledApps() throws Exception {
		install("com.twitter.android");
		install("com.facebook.katana");
		install("jp.naver.line.android");
		// The expected data is the message and the URL joined by a newline and form-encoded as
		// UTF-8, so a space becomes '+' and the newline becomes %0A.
		String encoded = URLEncoder.encode("Hi there\nhttps://example.com", "UTF-8");

		UtilImpl.execTweet("Hi there", "https://example.com");
		assertEquals("twitter://post?message=" + encoded, awaitStarted().getDataString());

		UtilImpl.execLine("Hi there", "https://example.com");
		assertEquals("line://msg/text/" + encoded, awaitStarted().getDataString());

		UtilImpl.execFacebook("Hi there", "https://example.com");
		// This share goes through a chooser that wraps an ACTION_SEND pinned to the installed
		// package, and only the URL is sent as its text.
		Intent chooser = awaitStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("text/plain", send.getType());
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals("https://example.com", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void shareMessageWithoutTheAppShowsToast() {
		// None of the three packages is installed here, so each call shows one toast; waiting on
		// the running count keeps the three apart.
		UtilImpl.execTweet("Hi", "https://example.com");
		until(() -> ShadowToast.shownToastCount() == 1);
		UtilImpl.execFacebook("Hi", "https://example.com");
		until(() -> ShadowToast.shownToastCount() == 2);
		UtilImpl.execLine("Hi", "https://example.com");
		until(() -> ShadowToast.shownToastCount() == 3);

		assertTrue(ShadowToast.showedToast("Twitterアプリがインストールされていないため投稿できません"));
		assertTrue(ShadowToast.showedToast("Facebookアプリがインストールされていないため投稿できません"));
		assertTrue(ShadowToast.showedToast("Lineアプリがインストールされていないため投稿できません"));
		// No intent may be started when the target app is missing.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void shareImageCopiesItToTheTempFileAndSendsIt() throws Exception {
		install("com.facebook.katana");
		install("jp.naver.line.android");
		// Arbitrary bytes: all that matters is that the copy matches them byte for byte.
		byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
		File image = new File(activity.getFilesDir(), "shot.png");
		Files.write(image.toPath(), png);
		// The helpers copy the image to this fixed path under the external files dir, which is the
		// same file StarsMainActivity deletes when it is created.
		File temp = new File(activity.getExternalFilesDir(null) + "/screenshot/sns_ss.png");

		UtilImpl.execTweetWithImage("Hi", "https://example.com", image.getPath());
		assertArrayEquals(png, Files.readAllBytes(temp.toPath()));
		ShadowActivity.IntentForResult tweet = awaitStartedForResult();
		assertEquals(100, tweet.requestCode);
		assertEquals(Intent.ACTION_SEND, tweet.intent.getAction());
		assertEquals("image/png", tweet.intent.getType());
		assertEquals("Hi\nhttps://example.com", tweet.intent.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Uri.fromFile(temp), tweet.intent.getParcelableExtra(Intent.EXTRA_STREAM));

		// Deleting the copy first shows that the second share writes it again instead of reusing
		// the earlier copy.
		temp.delete();
		UtilImpl.execFacebookWithImage("Hi", "https://example.com", image.getPath());
		assertArrayEquals(png, Files.readAllBytes(temp.toPath()));
		Intent send = awaitStartedForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/png", send.getType());
		assertEquals("com.facebook.katana", send.getPackage());
		assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// Even with a source path that does not exist, a share intent is still started, and it
		// points at the temp copy's path.
		UtilImpl.execLineWithImage("Hi", "https://example.com", "/no/such/image.png");
		ShadowActivity.IntentForResult line = awaitStartedForResult();
		assertEquals(100, line.requestCode);
		assertEquals("line://msg/image/" + temp.getPath(), line.intent.getDataString());
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void adHeightsAppNameAndRemoveFile() throws Exception {
		// These pixel values rest on this test's hdpi qualifier and would change with another
		// density.
		assertEquals(75, UtilImpl.getAdBannerHeight());
		assertEquals(113, UtilImpl.getAdIconHeight());
		assertEquals("Game", UtilImpl.getAppName());

		File file = new File(activity.getFilesDir(), "old.dat");
		assertTrue(file.createNewFile());
		UtilImpl.removeFile(file.getPath());
		assertFalse(file.exists());
	}
}
