/*
 * Wraps one shared Gson instance that turns JSON text into an object of a given class and turns
 * objects back into JSON text.
 */
package com.quavavex.bookhcool.ws;

import com.google.gson.Gson;

/** JSON <-> bean mapping (Gson, fields by name). */
public class JsonUtils {
	private static final Gson GSON = new Gson();

	public static Object parseJsonToBean(String json, Class<?> cls) {
		return GSON.fromJson(json, cls);
	}

	public static String buildJsonContentFromBean(Object bean) {
		return GSON.toJson(bean);
	}
}
