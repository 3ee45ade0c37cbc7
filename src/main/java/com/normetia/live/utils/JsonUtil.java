/*
 * Converts between JSON text and objects through one shared Gson instance, which is thread-safe
 * and serializes every field.
 */
package com.normetia.live.utils;

import com.google.gson.Gson;

import org.json.JSONException;

import java.lang.reflect.Type;

/**
 * JSON to objects and back with plain gson (every field; callers that want only @Expose fields
 * use their own GsonBuilder). Bad JSON throws gson's JsonSyntaxException; empty input gives null.
 */
public class JsonUtil {

	private static final Gson GSON = new Gson();

	public static <T> T parseObjecta(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	public static <T> T parseObjecta(String json, Class<T> c) {
		return GSON.fromJson(json, c);
	}

	/**
	 * The body never throws JSONException, but because it is declared as a checked exception,
	 * callers must still handle it.
	 */
	public static String toJson(Object object) throws JSONException {
		return GSON.toJson(object);
	}
}
