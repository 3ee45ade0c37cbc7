/*
 * Validates login name, nickname, password and mobile number with anchored whole-string patterns.
 * It also marks mentions, topics and web links in post text with spans. Null input fails every
 * check and formats as an empty string.
 */
package com.normetia.live.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表单校验与微博文字格式化
 */
public class RegexUtil {
	// Names and passwords go into request URLs unencoded, so only URL-safe characters pass.
	private static final Pattern USER_NAME = Pattern.compile("^[A-Za-z0-9_.@\\-]{2,30}$");
	private static final Pattern NICK_NAME = Pattern.compile("^[A-Za-z0-9_\\-]{2,20}$");
	private static final Pattern PASSWORD = Pattern.compile("^[A-Za-z0-9_.!*~\\-]{6,16}$");
	/**
	 * Matches 1, then a digit from 3 to 9, then nine more digits, eleven in all. A number starting
	 * with 12, or one that is ten digits long, fails.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** @昵称、#话题#、网址 */
	private static final Pattern WEIBO = Pattern.compile("@[\\w\\u4e00-\\u9fa5\\-]+|#[^#\\s]+#|https?://[\\w\\-./?%&=#:~+]+");
	private static final int LINK_COLOR = Color.rgb(0x2a, 0x7b, 0xd3);

	/** 登录名：字母、数字、_ . @ -，2-30位（手机号也可） */
	public static boolean validationUserName(String name) {
		// The lengths count characters: "ab" passes, while a 31-character name or one containing a
		// space or a plus sign fails.
		return name != null && USER_NAME.matcher(name).matches();
	}

	/** 注册昵称即登录名：字母、数字、_ -，2-20位 */
	public static boolean validationUserNickName(String name) {
		return name != null && NICK_NAME.matcher(name).matches();
	}

	/** 密码：6-16位，不含空白 */
	public static boolean validationUserPassword(String password) {
		return password != null && PASSWORD.matcher(password).matches();
	}

	/** 大陆手机号 */
	public static boolean isMobileNO(String phone) {
		// Only the phone number is trimmed; names and passwords with surrounding spaces fail their
		// checks.
		return phone != null && MOBILE.matcher(phone.trim()).matches();
	}

	/** 微博正文：@昵称、#话题#着色，网址可点 */
	public static CharSequence formatWeibo(String content, Context context) {
		if (content == null) {
			return "";
		}
		SpannableString text = new SpannableString(content);
		Matcher m = WEIBO.matcher(content);
		// find resumes after each match, so matches never overlap. Every match is colored, and
		// only http and https links also become clickable.
		while (m.find()) {
			// The prefix test also covers https. Mentions and topics never pass it, because they
			// start with @ or #.
			if (m.group().startsWith("http")) {
				text.setSpan(new URLSpan(m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			text.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return text;
	}
}
