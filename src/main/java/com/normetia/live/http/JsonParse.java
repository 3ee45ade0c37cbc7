/*
 * Turns JSON text into objects or lists with Gson, building a new Gson for each call so no parser
 * state is kept between calls.
 */
package com.normetia.live.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.List;

/**
 * json 转换尅干死的 基类
 * @param <T>
 */
public class JsonParse <T> {

	/**
	 * gson创建者
	 */
	private Gson createGson() {
		GsonBuilder mGsonBuilder = new GsonBuilder();
		// Fields without an @Expose annotation are skipped, so an entity field only gets its value
		// from JSON if it carries that annotation.
		mGsonBuilder.excludeFieldsWithoutExposeAnnotation();
		return mGsonBuilder.create();
	}

	protected <T> T parser(String json, Class<T> classOfT) throws Exception {
		Gson mGson = createGson();
		return mGson.fromJson(json, classOfT);
	}

	/**
	 * typeOfT must describe a List type, because Gson builds whatever type it is given and the
	 * result is returned as List<T>.
	 */
	protected List<T> parser(String json, Type typeOfT) throws Exception {
		Gson mGson = createGson();
		return mGson.fromJson(json, typeOfT);
	}

	public interface JsonInstaceParse<T> {
		/**
		 * 实例化指定json的对象
		 * @param json
		 * @param classOfT
		 * @return
		 * @throws Exception
		 */
		public T instance(String json, Class<T> classOfT) throws Exception;
		public List<T> instance(String json, Type type) throws Exception;
	}
}
