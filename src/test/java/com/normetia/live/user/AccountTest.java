/*
 * Tests drive a logged-in user's screens under Robolectric against the GuideServer returned by
 * Env.server. Before each test, setUp logs in the demo account through UserServiceImpl, stores it
 * with DataUtils.suncamOauth and keeps its cookie, which the tests use to query the server
 * directly. tearDown logs out and clears any Sina binding, so every test starts from the same
 * state. Tests click views, then read the intent the click started from the activity's shadow and
 * build the next screen from that intent, using the static text and type helpers shared from
 * LoginTest.
 */
package com.normetia.live.user;

import static com.normetia.live.Env.next;
import static com.normetia.live.user.LoginTest.text;
import static com.normetia.live.user.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.GuessingActivity;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.UserDetailsActivity;
import com.normetia.live.activity.UserInfoActivity;
import com.normetia.live.entities.UserEntryInfo;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.entities.WeiboKey;
import com.normetia.live.http.impl.UserInfoManageImpl;
import com.normetia.live.http.impl.UserServiceImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.UiUtility;
import com.tencent.weibo.webview.OAuthV2AuthorizeWebView;

import guideserver.GuideServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Jobs of a logged-in user: profile, account page and Weibo binding, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private final Context app = RuntimeEnvironment.getApplication();
	private GuideServer server;
	/**
	 * The logged-in user's cookie id. profile uses it to read and restore the server's copy of the
	 * profile, and logout expects the quiz URL to end with it as uid.
	 */
	private String cookie;

	@Before
	public void setUp() throws Exception {
		server = Env.server(app);
		UserInfo user = new UserServiceImpl(app).login("demo", "demo123");
		// login only returns the user. suncamOauth stores it in the app, so the screens built by
		// each test open as logged in.
		DataUtils.suncamOauth(user, app);
		cookie = user.getCookId();
	}

	@After
	public void tearDown() {
		// Both steps run after every test, including failed ones. accountPage and menuBinding
		// store a Sina binding, and the next test must not inherit it.
		DataUtils.userLogout(app);
		DataUtils.unbindingSinaUserInfo(app);
	}

	// Job: the profile (side menu row when logged in) shows the user's details; an edit is saved and shown again.
	@Test
	public void profile() throws Exception {
		// Clicking user_status while logged in must start UserInfoActivity. The started intent is
		// kept and used twice: once to build the screen before the save and once after it.
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		home.findViewById(R.id.user_status).performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		UserInfoActivity first = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
		// The profile arrives asynchronously, so the test waits for the nickname before it reads
		// the address. Both values are the server's demo data.
		Env.waitFor(() -> "演示用户".equals(text(first, R.id.user_edit)));
		assertEquals("深圳市南山区", text(first, R.id.user_address_edit));
		// manage calls the server directly, so the finally block can restore the address whatever
		// the screen did.
		UserInfoManageImpl manage = new UserInfoManageImpl(app);
		try {
			type(first, R.id.user_address_edit, "深圳市福田区");
			// user_finished saves the form. The 保存成功 toast is the only sign the test uses to know
			// the save finished.
			first.findViewById(R.id.user_finished).performClick();
			Env.waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
			// A second screen built from the same intent has none of the first screen's field
			// values. Seeing the new address there shows it came back from the server.
			UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
			Env.waitFor(() -> "深圳市福田区".equals(text(again, R.id.user_address_edit)));
			// fields the screen does not show are kept
			assertEquals(1, manage.requestUserInfo(cookie).getGender());
		} finally {
			// The address is restored on the server's current copy of the profile, so fields the
			// screen never shows are sent back as they are. Later runs then find 深圳市南山区 again.
			UserEntryInfo info = manage.requestUserInfo(cookie);
			info.setAddress("深圳市南山区");
			manage.requestSubit(cookie, info);
		}
	}

	// Job: account page (started directly): unbinding clears the stored binding; binding reports that sign-in did not happen.
	@Test
	public void accountPage() throws Exception {
		// The token is stored before the screen is built, so the screen opens with the Sina
		// binding shown as Valid.
		storeSinaBinding();
		UserDetailsActivity details = Robolectric.buildActivity(UserDetailsActivity.class).setup().get();
		assertEquals("演示用户", text(details, R.id.userdetails_username));
		assertEquals("Valid", text(details, R.id.binding_sina_status));
		CheckBox sina = (CheckBox) details.findViewById(R.id.cancel_binding_sync_sina_ck);
		// The first click unbinds. The stored access token must already be the empty string and
		// the status must already read Not linked, with no wait.
		sina.performClick();
		assertEquals("", DataUtils.getSinaOauth(app).get(WeiboKey.ACCESS_TOKEN));
		assertEquals("Not linked", text(details, R.id.binding_sina_status));
		// The second click tries to bind. The test expects sign-in not to happen: the Not signed
		// in toast appears and the box is left unchecked.
		sina.performClick();
		Env.waitFor(() -> "Not signed in".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sina.isChecked());
		// Clearing the toasts makes signInPageCancels wait for a new Not signed in toast instead
		// of matching the Sina toast already shown.
		ShadowToast.reset();
		// Tencent binding starts OAuthV2AuthorizeWebView for a result, and signInPageCancels
		// answers that with a cancel.
		details.findViewById(R.id.cancel_binding_sync_tencent_ck).performClick();
		signInPageCancels(details);
		assertEquals("Not linked", text(details, R.id.binding_tencent_status));
	}

	// Job: the side menu's Weibo rows: unbinding clears the stored binding; binding reports that sign-in did not happen.
	@Test
	public void menuBinding() throws Exception {
		storeSinaBinding();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// With a stored binding, the Sina row offers to unlink. Each click on bind_sina toggles
		// the row between unlink and link, just as the account page's checkbox does.
		assertEquals("Unlink S-Blog", text(home, R.id.sina_tv));
		home.findViewById(R.id.bind_sina).performClick();
		assertEquals("", DataUtils.getSinaOauth(app).get(WeiboKey.ACCESS_TOKEN));
		assertEquals("Link S-Blog", text(home, R.id.sina_tv));
		home.findViewById(R.id.bind_sina).performClick();
		Env.waitFor(() -> "Not signed in".equals(ShadowToast.getTextOfLatestToast()));
		// The toast is reset for the same reason as in accountPage.
		ShadowToast.reset();
		home.findViewById(R.id.bind_tencent).performClick();
		signInPageCancels(home);
		assertEquals("Link T-Blog", text(home, R.id.tencent_tv));
	}

	// Job: log out from the side menu: the menu shows the login row again and closes on the home screen; an open
	// quiz page reloads logged out.
	@Test
	public void logout() throws Exception {
		// The quiz page's URL points at the test server's port. While a user is logged in, the app
		// is expected to load it with &uid= and the cookie appended.
		Intent quizIntent = new Intent(app, GuessingActivity.class)
				.putExtra("url", "http://127.0.0.1:" + server.getPort() + "/index.php?mod=live_view_ch&code=leg&l_id=106");
		GuessingActivity quiz = Robolectric.buildActivity(GuessingActivity.class, quizIntent).setup().get();
		WebView page = (WebView) quiz.findViewById(R.id.webview);
		assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("&uid=" + cookie));
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The side menu is opened before home_exit is clicked. After exit, the menu must be closed
		// again.
		home.findViewById(R.id.home_left_img).performClick();
		home.findViewById(R.id.home_exit).performClick();
		assertFalse(home.getSlidingMenu().isMenuShowing());
		assertFalse(UiUtility.isLogin(app));
		assertEquals("Sign in", text(home, R.id.home_username));
		assertEquals(View.GONE, home.findViewById(R.id.home_exit).getVisibility());
		// The test never touches the quiz page again, so this checks that logging out from home
		// makes the open page reload with an empty uid.
		Env.waitFor(() -> shadowOf(page).getLastLoadedUrl().endsWith("&uid="));
	}

	/**
	 * The keys are those of a Sina token reply. expires_in is 86400 seconds, one day, so the token
	 * has not expired when the screens show it as valid.
	 */
	private void storeSinaBinding() {
		Bundle token = new Bundle();
		token.putString("access_token", "sina-token");
		token.putString("expires_in", "86400");
		token.putString("uid", "900001");
		DataUtils.storeSinaOauth(token, app);
	}

	/** The Tencent Weibo sign-in page opens and comes back without signing in: the screen says so. */
	private static void signInPageCancels(Activity activity) throws Exception {
		// Robolectric only records an activity started for a result and never runs it, so the test
		// checks which page was requested and then feeds the result back by hand.
		ShadowActivity.IntentForResult page = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(OAuthV2AuthorizeWebView.class.getName(), page.intent.getComponent().getClassName());
		// RESULT_CANCELED with no data is what OAuthV2AuthorizeWebView sets when it closes.
		// receiveResult delivers it to the activity's onActivityResult with the request code the
		// activity used.
		shadowOf(activity).receiveResult(page.intent, Activity.RESULT_CANCELED, null);
		Env.waitFor(() -> "Not signed in".equals(ShadowToast.getTextOfLatestToast()));
	}
}
