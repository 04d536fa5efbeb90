package com.galdetor.mobile.am.core.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON to objects and back with Gson. Malformed JSON throws Gson's JsonSyntaxException; empty text
 * gives null.
 */
public class GsonUtil {

	/**
	 * One Gson instance is shared. Gson is thread-safe.
	 */
	private static final Gson GSON = new Gson();

	public static <T> T jsonToBean(String json, Class<T> cls) {
		return GSON.fromJson(json, cls);
	}

	/**
	 * @return an ArrayList of plain values (String, Double, Boolean, Map, List)
	 */
	public static List<?> jsonToList(String json) {
		// Without a type, Gson reads every number as a Double, so [1] gives 1.0.
		return GSON.fromJson(json, ArrayList.class);
	}

	/**
	 * @param type the list type, e.g. new TypeToken&lt;ArrayList&lt;X&gt;&gt;() {}.getType()
	 * @return a list of that type (an ArrayList for an ArrayList type)
	 */
	public static List<?> jsonToList(String json, Type type) {
		return GSON.fromJson(json, type);
	}

	public static String objectToJson(Object object) {
		return GSON.toJson(object);
	}
}
