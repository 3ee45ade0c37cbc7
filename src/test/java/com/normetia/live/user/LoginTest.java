/*
 * Robolectric tests of signing in, registering, the usage protocol, password reset, the QQ and
 * Sina buttons, and a partner launch. Every test runs against the GuideServer that Env.server sets
 * up for the application, and each one logs out at the end. The screens are driven by typing into
 * fields and clicking buttons through the logIn, type and text helpers. Results are read from
 * toasts, started intents and the stored auth data (DataUtils.getSuncamOauth, UiUtility.isLogin).
 * PartnerBuild shadows Resources so that one test runs as the partner's build.
 */
package com.normetia.live.user;

import static com.normetia.live.Env.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.normetia.live.Env;
import com.normetia.live.R;
import com.normetia.live.activity.HomeActivity;
import com.normetia.live.activity.LoginActivity;
import com.normetia.live.activity.RegisterActivity;
import com.normetia.live.activity.SplashActivity;
import com.normetia.live.activity.UseProtocolActivity;
import com.normetia.live.activity.UserResetPwdActivity;
import com.normetia.live.entities.UserInfo;
import com.normetia.live.http.UserService;
import com.normetia.live.http.impl.UserInfoManageImpl;
import com.normetia.live.utils.DataUtils;
import com.normetia.live.utils.UiUtility;

import guideserver.GuideServer;

import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowResources;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/** Jobs: log in, register, usage protocol, reset password, QQ and Sina login, a partner's login. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * The phone number used both for the reset SMS code and for putting the demo password back.
	 */
	private static final String PHONE = "13800000001";
	private final Context app = RuntimeEnvironment.getApplication();
	private GuideServer server;

	@Before
	public void setUp() throws Exception {
		// The server is set up before each test and kept so tests can read what it recorded, such
		// as SMS codes.
		server = Env.server(app);
	}

	@After
	public void tearDown() {
		// Logging out after each test stops a stored user from making the next test start logged
		// in.
		DataUtils.userLogout(app);
	}

	// Job: log in with account and password from the side menu; the menu then shows the user.
	@Test
	public void loginFromMenu() throws Exception {
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.get().findViewById(R.id.user_status).performClick();
		// Tapping the side menu's user entry starts the login screen, and Env.next returns it.
		LoginActivity login = next(home.get(), LoginActivity.class);
		logIn(login, "demo", "demo123");
		Env.waitFor(() -> login.isFinishing());
		assertEquals("Signed in", ShadowToast.getTextOfLatestToast());
		// Cycling home through pause, stop, restart and resume makes it show the stored user's
		// name, "演示用户", in the menu.
		home.pause().stop().restart().resume();
		assertEquals("演示用户", ((TextView) home.get().findViewById(R.id.home_username)).getText().toString());
	}

	// Job: a wrong password shows the server's message; an empty field is refused before sending.
	@Test
	public void wrongOrEmptyPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An empty password is refused with a local toast, so no server answer is awaited.
		logIn(login, "demo", "");
		assertEquals("Enter your password", ShadowToast.getTextOfLatestToast());
		logIn(login, "demo", "wrong99");
		// The wrong password's message comes from the server, so the test waits for it; afterwards
		// no user is stored and the login screen stays open.
		Env.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(UiUtility.isLogin(app));
		assertFalse(login.isFinishing());
	}

	// Job: register from the login screen (protocol ticked): a new account, home, logged in.
	@Test
	public void registerFromLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_username, "joiner1");
		type(login, R.id.login_password, "secret1");
		// login_register registers with the typed name and password, then finishes and starts home
		// with the new user stored.
		login.findViewById(R.id.login_register).performClick();
		Env.waitFor(() -> login.isFinishing());
		assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		assertEquals("joiner1", DataUtils.getSuncamOauth(app).get(UserInfo.USER_NAME));
		assertTrue(UiUtility.isLogin(app));
	}

	// Job: RegisterActivity's own form does the same.
	@Test
	public void registerForm() throws Exception {
		RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		type(register, R.id.register_nickname, "joiner2");
		type(register, R.id.register_password, "secret2");
		type(register, R.id.register_confirm_password, "secret2");
		register.findViewById(R.id.register).performClick();
		Env.waitFor(() -> shadowOf(register).peekNextStartedActivity() != null);
		assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
		assertEquals("joiner2", DataUtils.getSuncamOauth(app).get(UserInfo.USER_NAME));

		// a reply without a user brings the form back
		RegisterActivity empty = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Every call on this UserService proxy returns null and records that it was made; it
		// replaces the form's service by reflection.
		AtomicBoolean asked = new AtomicBoolean();
		ReflectionHelpers.setField(empty, "mUserService", Proxy.newProxyInstance(UserService.class.getClassLoader(),
				new Class<?>[] { UserService.class }, (proxy, method, args) -> {
					asked.set(true);
					return null;
				}));
		type(empty, R.id.register_nickname, "joiner3");
		type(empty, R.id.register_password, "secret3");
		type(empty, R.id.register_confirm_password, "secret3");
		empty.findViewById(R.id.register).performClick();
		// asked is read before the looper is idled. So when it is true, the idle has already run
		// whatever the form posted after the call, and the loading_layout check sees its result.
		Env.waitFor(() -> {
			boolean done = asked.get();
			shadowOf(Looper.getMainLooper()).idle();
			return done && empty.findViewById(R.id.loading_layout).getVisibility() == View.GONE;
		});
	}

	// Job: the usage protocol shows the cached copy first; the server's copy is saved and shown next time.
	@Test
	public void useProtocol() throws Exception {
		// A cached copy is written to the app's private protocol.txt before the screen opens.
		try (FileOutputStream out = app.openFileOutput("protocol.txt", Context.MODE_PRIVATE)) {
			out.write("<p>old terms</p>".getBytes());
		}
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.user_protocol_text).performClick();
		Intent open = shadowOf(login).getNextStartedActivity();
		UseProtocolActivity first = Robolectric.buildActivity(UseProtocolActivity.class, open).setup().get();
		// The cached HTML is shown as text, so only "old terms" remains after trimming.
		assertEquals("old terms", text(first, R.id.show_content).trim());
		// The wait ends once the server's copy, which contains "用户使用协议", has replaced the file; a
		// second screen built from the same intent must then show the new terms.
		Env.waitFor(() -> new String(java.nio.file.Files.readAllBytes(app.getFileStreamPath("protocol.txt").toPath()))
				.contains("用户使用协议"));
		UseProtocolActivity second = Robolectric.buildActivity(UseProtocolActivity.class, open).setup().get();
		assertTrue(text(second, R.id.show_content).contains("注册即表示您同意"));
	}

	// Job: reset a forgotten password (user name, SMS code, new password); the new password logs in.
	@Test
	public void resetPassword() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.reset_password).performClick();
		UserResetPwdActivity reset = next(login, UserResetPwdActivity.class);
		try {
			type(reset, R.id.reset_username, "demo");
			type(reset, R.id.reset_phone, PHONE);
			reset.findViewById(R.id.reset_get_code).performClick();
			// The server records the code it would send by SMS, and the test reads it back to type
			// it in.
			Env.waitFor(() -> server.smsCode("demo") != null);
			type(reset, R.id.reset_code, server.smsCode("demo"));
			type(reset, R.id.reset_password, "fresh123");
			type(reset, R.id.reset_confirm_password, "fresh123");
			reset.findViewById(R.id.reset_submit).performClick();
			Env.waitFor(() -> reset.isFinishing());
			LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
			logIn(again, "demo", "fresh123");
			Env.waitFor(() -> again.isFinishing());
			assertEquals("demo", DataUtils.getSuncamOauth(app).get(UserInfo.USER_NAME));
		} finally {
			// Even when the steps above fail, this requests a new code and uses it to set demo's
			// password back to "demo123", which the other tests log in with.
			UserInfoManageImpl manage = new UserInfoManageImpl(app);
			manage.getValicateCode("demo", PHONE);
			manage.valicateCode("demo", PHONE, server.smsCode("demo"), "demo123");
		}
	}

	// Job: the QQ and Sina login buttons end with the not-signed-in message; the user stays logged out.
	@Test
	public void qqAndSinaLogin() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		for (int button : new int[] { R.id.login_tencent, R.id.login_sina }) {
			// Clearing the toasts stops the first button's "Not signed in" from satisfying the
			// second button's wait.
			ShadowToast.reset();
			login.findViewById(button).performClick();
			Env.waitFor(() -> "Not signed in".equals(ShadowToast.getTextOfLatestToast()));
		}
		assertFalse(UiUtility.isLogin(app));
		assertFalse(login.isFinishing());
	}

	// Job: the partner app launches the nctv build with its user's name and password; the
	// user is logged in silently, with the password as typed.
	@Test
	@Config(shadows = PartnerBuild.class)
	public void partnerAppLogsInSilently() throws Exception {
		// The partner's launch intent carries the login command with the user's name and password.
		Intent launch = new Intent(app, SplashActivity.class).putExtra("command", "login")
				.putExtra("username", "demo").putExtra("password", "demo123");
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// The splash screen goes on to home, and the login then happens in the background.
		next(splash, HomeActivity.class);
		Env.waitFor(() -> UiUtility.isLogin(app));
		assertEquals("demo", DataUtils.getSuncamOauth(app).get(UserInfo.USER_NAME));
	}

	/** The nctv partner's build: its app_uid and menu_limit. */
	@Implements(Resources.class)
	public static class PartnerBuild extends ShadowResources {
		/**
		 * The Resources object being shadowed, used to reach its real getText.
		 */
		@RealObject
		private Resources real;

		@Implementation
		protected CharSequence getText(int id) {
			// Two ids are overridden: app_uid returns "nctv" and menu_limit returns "1". Every
			// other id goes to the real getText through the reflector's @Direct call, which
			// bypasses this shadow and so cannot loop back into it.
			if (id == R.string.app_uid) {
				return "nctv";
			}
			return id == R.string.menu_limit ? "1" : reflector(Real.class, real).getText(id);
		}

		@ForType(Resources.class)
		interface Real {
			@Direct
			CharSequence getText(int id);
		}
	}

	/**
	 * Fills in the login form and taps login without waiting for the answer, so callers wait on
	 * the toast or on finishing themselves.
	 */
	static void logIn(Activity login, String name, String password) {
		type(login, R.id.login_username, name);
		type(login, R.id.login_password, password);
		login.findViewById(R.id.login).performClick();
	}

	static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
