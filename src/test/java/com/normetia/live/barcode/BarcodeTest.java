package com.normetia.live.barcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.normetia.live.Contants;
import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.CaptureActivity;
import com.normetia.live.activity.ChannelProgramDetailsActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.activity.ShowBarcodeContentActivity;
import com.normetia.live.cache.ContextData;
import com.normetia.live.dal.SQLiteDALChannelData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

	@After
	public void tearDown() {
		// ContextData is a singleton holding the first test's context and the login flow's keys
		ReflectionHelpers.setStaticField(ContextData.class, "instance", null);
		Contants.APP_VERSION = 0;
	}

	/** First run: home, the city picker (no location fix), the first city, its first operator; home then has channels. */
	static HomeActivity home() throws Exception {
		HomeActivity first = Robolectric.buildActivity(HomeActivity.class).setup().get();
		Intent[] next = new Intent[1];
		Env.waitFor(() -> (next[0] = shadowOf(first).getNextStartedActivity()) != null);
		Activity picker = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
				.asSubclass(Activity.class), next[0]).setup().get();
		shadowOf((ListView) picker.findViewById(R.id.area_city_list)).performItemClick(0);
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
		Env.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.provider_dialog_list) != null);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.provider_dialog_list)).performItemClick(0);
		Env.waitFor(() -> !new SQLiteDALChannelData(home).findObject("*", "").isEmpty());
		return home;
	}

	/** Taps the side menu's scan entry, shows the camera a QR code of the text and hands the scanner's result to home. */
	static void scan(Activity host, String text) throws Exception {
		host.findViewById(R.id.capture_barcode).performClick();
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(CaptureActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, started.intent).setup().get();
		Camera camera = ReflectionHelpers.getField(capture, "mCamera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
		byte[] frame = new byte[size.width * size.height * 3 / 2];
		for (int y = 0; y < size.height; y++)
			for (int x = 0; x < size.width; x++)
				frame[y * size.width + x] = (byte) (code.get(x, y) ? 0 : 255);
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(capture.isFinishing());
		assertEquals(text, shadowOf(capture).getResultIntent().getStringExtra("result"));
		shadowOf(host).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	/** Types demo's name and password into the login screen and taps login; waits until it leaves. */
	public static void login(LoginActivity login) throws Exception {
		// the person taps into the name field (Robolectric keeps the focused view apart)
		shadowOf(login).setCurrentFocus(login.findViewById(R.id.login_username));
		((EditText) login.findViewById(R.id.login_username)).setText("demo");
		((EditText) login.findViewById(R.id.login_password)).setText("demo123");
		login.findViewById(R.id.login).performClick();
		Env.waitFor(() -> login.isFinishing());
	}

	static void assertChannelPage(Intent page) {
		assertEquals(ChannelProgramDetailsActivity.class.getName(), page.getComponent().getClassName());
		assertEquals(108, page.getIntExtra("programLanmuId", 0));
		assertEquals(3, page.getIntExtra("channelId", 0));
		assertEquals("体育三台", page.getStringExtra("channelName"));
	}

	// column 108 airs on channel 3 only, which the first city's first operator carries
	// Job: scan a code of this app's form logged out: the login prompt, log in, that channel's programme page;
	// scanned again once logged in, the page opens at once
	@Test
	public void columnCodePromptsLoginThenOpensChannelPage() throws Exception {
		String code = "http://127.0.0.1:" + Env.server(RuntimeEnvironment.getApplication()).getPort() + "/live/l108";
		HomeActivity home = home();
		scan(home, code);
		Env.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && home.getString(R.string.app_no_login)
				.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
		login(login);
		assertChannelPage(shadowOf(login).getNextStartedActivity());

		scan(home, code);
		Intent[] page = new Intent[1];
		Env.waitFor(() -> (page[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertChannelPage(page[0]);
	}

	// Job: a code of another form says it is not this app's; in the single-column build, a code of another column
	// says so and opens nothing
	@Test
	public void otherCodeIsNotThisAppsCode() throws Exception {
		String port = "" + Env.server(RuntimeEnvironment.getApplication()).getPort();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		scan(home, "http://example.com/page");
		Env.waitFor(() -> "不是本平台的二维码".equals(ShadowToast.getTextOfLatestToast()));

		Contants.APP_VERSION = 30;
		Dialog shown = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(home).clearNextStartedActivities();
		scan(home, "http://127.0.0.1:" + port + "/live/l108");
		Env.waitFor(() -> "栏目ID不正确".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(shown, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	/** Channel 1's programme page, as a channel cell opens it, showing its tab of this tag (its activity started). */
	public static ChannelProgramDetailsActivity programmePage(String tag) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChannelProgramDetailsActivity.class)
				.putExtra("channelId", 1).putExtra("channelName", "综合一台");
		ChannelProgramDetailsActivity page = Robolectric.buildActivity(ChannelProgramDetailsActivity.class, intent).setup().get();
		TabHost tabs = (TabHost) page.findViewById(android.R.id.tabhost);
		Env.waitFor(() -> tabs.getTabWidget().getTabCount() > 0);
		tabs.setCurrentTabByTag(tag);
		return page;
	}

	// Job: the programme page's News tab shows the code's page once logged in, the page's JS alert shows as the app's
	// dialog, and the tab's scan button on the title bar hands a scanned code to the page
	@Test
	public void codePageShowsOnceLoggedInWithItsDialogs() throws Exception {
		int port = Env.server(RuntimeEnvironment.getApplication()).getPort();
		ChannelProgramDetailsActivity page = programmePage("program_news");
		ShowBarcodeContentActivity tab = (ShowBarcodeContentActivity) page.getLocalActivityManager().getActivity("program_news");
		WebView web = (WebView) tab.findViewById(R.id.show_barcode);
		assertEquals(View.GONE, web.getVisibility());

		// the tab goes to the background while the person logs in, and comes back
		Instrumentation host = InstrumentationRegistry.getInstrumentation();
		host.callActivityOnPause(tab);
		host.callActivityOnStop(tab);
		login(Robolectric.buildActivity(LoginActivity.class).setup().get());
		host.callActivityOnRestart(tab);
		host.callActivityOnStart(tab);
		host.callActivityOnResume(tab);
		assertEquals(View.VISIBLE, web.getVisibility());
		assertEquals("http://127.0.0.1:" + port + "/index.php", shadowOf(web).getLastLoadedUrl());
		assertEquals("yaokantv", shadowOf(web).getLastAdditionalHttpHeaders().get("client"));

		boolean[] confirmed = new boolean[1];
		JsResult result = new JsResult(r -> confirmed[0] = r.getResult());
		shadowOf(web).getWebChromeClient().onJsAlert(web, shadowOf(web).getLastLoadedUrl(), "竞猜已提交", result);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals("竞猜已提交", ((TextView) shadowOf(dialog).getView()).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(confirmed[0]);

		ImageView scan = (ImageView) page.findViewById(R.id.home_right);
		assertEquals(R.drawable.barcode, shadowOf(scan.getDrawable()).getCreatedFromResId());
		scan.performClick();
		ShadowActivity.IntentForResult capture = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(8, capture.requestCode);
		assertEquals(CaptureActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		shadowOf(page).receiveResult(capture.intent, Activity.RESULT_OK,
				new Intent().putExtra("result", "http://127.0.0.1:" + port + "/live/l108"));
		Intent[] next = new Intent[1];
		Env.waitFor(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
		assertEquals(ChannelProgramDetailsActivity.class.getName(), next[0].getComponent().getClassName());
	}
}
