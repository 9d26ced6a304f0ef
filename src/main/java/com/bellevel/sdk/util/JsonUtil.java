/*
 * Fills a new object's fields from a JSON string by reflection, matching each field name to a key.
 */
package com.bellevel.sdk.util;

import org.json.JSONObject;

import java.lang.reflect.Field;

public class JsonUtil {

	/**
	 * Builds the object and fills each declared field from the JSON key of the same name. Bad
	 * JSON throws.
	 */
	public static Object parseJSonObjectNotShortName(Class<?> clazz, String json) throws Exception {
		JSONObject obj = new JSONObject(json);
		// Needs an accessible no-argument constructor, otherwise the exception leaves this method.
		Object entity = clazz.newInstance();
		// Only the class's own fields are visited, so inherited fields of a subclass stay
		// unfilled.
		for (Field field : clazz.getDeclaredFields()) {
			String name = field.getName();
			// An absent key leaves the field at its default. Fields of other types, such as
			// Integer or nested objects, are skipped below.
			if (!obj.has(name)) {
				continue;
			}
			field.setAccessible(true);
			Class<?> type = field.getType();
			if (type == int.class) {
				// getInt coerces numeric strings, e.g. "12" sets 12, while "abc" throws and aborts
				// the whole parse.
				field.setInt(entity, obj.getInt(name));
			} else if (type == long.class) {
				field.setLong(entity, obj.getLong(name));
			} else if (type == boolean.class) {
				field.setBoolean(entity, obj.getBoolean(name));
			} else if (type == double.class) {
				field.setDouble(entity, obj.getDouble(name));
			} else if (type == String.class) {
				field.set(entity, obj.getString(name));
			}
		}
		return entity;
	}
}
