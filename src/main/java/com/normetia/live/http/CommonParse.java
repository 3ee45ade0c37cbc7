/*
 * Makes the protected Gson parsers of JsonParse public through JsonInstaceParse, so callers can
 * turn JSON into one object or a typed list.
 */
package com.normetia.live.http;

import java.lang.reflect.Type;
import java.util.List;

public class CommonParse<T> extends JsonParse<T> implements JsonParse.JsonInstaceParse<T>{

	@Override
	public T instance(String json, Class<T> classOfT) throws Exception {
			return parser(json, classOfT);
	}

	@Override
	public List<T> instance(String json, Type type) throws Exception {
		return parser(json, type);
	}

}
