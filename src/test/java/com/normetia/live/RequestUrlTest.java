package com.normetia.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import android.content.Context;

import com.normetia.live.utils.DataUtils;

// The rule the tests and the run command rest on: the stored server domain points the request URLs at that host.
@RunWith(RobolectricTestRunner.class)
public class RequestUrlTest {

	@Test
	public void storedDomainRewritesEveryUrlAndDefaultLeavesThem() {
		Context context = RuntimeEnvironment.getApplication();
		String defaultDomain = RequestUrl.DOMAIN;
		String login = RequestUrl.USER_LOGIN;
		RequestUrl.initBaseUrl(context);
		assertEquals(login, RequestUrl.USER_LOGIN);

		DataUtils.setUrlMd5(context, "127.0.0.1:8123");
		RequestUrl.initBaseUrl(context);
		assertEquals("127.0.0.1:8123", DataUtils.getUrlMd5(context));
		assertEquals(login.replace(defaultDomain, "127.0.0.1:8123"), RequestUrl.USER_LOGIN);
		assertTrue(RequestUrl.LANMMU_INFO.startsWith("http://127.0.0.1:8123/"));
		assertTrue(RequestUrl.SIN_PHOTO.startsWith("http://127.0.0.1:8123/"));
		assertTrue(RequestUrl.INTERACT_GUESSING.startsWith("http://127.0.0.1:8123/"));

		DataUtils.setUrlMd5(context, defaultDomain);
		RequestUrl.initBaseUrl(context);
		assertEquals(login, RequestUrl.USER_LOGIN);
	}
}
