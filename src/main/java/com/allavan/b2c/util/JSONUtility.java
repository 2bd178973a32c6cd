/*
 * Static bridges between JSON forms: org.json objects and arrays are converted to and from XML,
 * Java collections and enum lists; Gson turns objects to and from JSON text, with optional
 * field-naming strategies and date adapters; and a JSONArray holding a header record plus rows is
 * streamed as CSV to a servlet response. The nested serializers are wired in only when a caller
 * passes registerDateCalSerializers as true. Each Gson-based method builds its own Gson per call,
 * so no configuration carries over between calls.
 */
package com.allavan.b2c.util;

import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JSONUtility {

	private static final Logger s_logger = LoggerFactory.getLogger(JSONUtility.class);

	public static JSONObject convertToJSON(String xml) throws JSONException, IOException {
		return XML.toJSONObject(xml);
	}

	public static String convertToXML(String requestStr) throws JSONException {
		JSONObject obj = new JSONObject(requestStr);
		return XML.toString(obj);
	}

	public static <T> JSONArray convertToJSONArray(Collection<T> list) {
		// A null collection yields an empty array rather than null.
		JSONArray arr = new JSONArray();
		if (list == null) {
			return arr;
		}
		for (T obj : list) {
			arr.put(obj);
		}
		return arr;
	}

	public static <T extends Enum<T>> JSONArray convertEnumToJSONArray(Collection<T> list) {
		JSONArray arr = new JSONArray();
		if (list == null) {
			return arr;
		}
		for (T obj : list) {
			arr.put(obj.name());
		}
		return arr;
	}

	public static List<Integer> convertJSONArrayToIntegerList(JSONArray arr) {
		List<Integer> list = new ArrayList<>();
		if (arr == null) {
			return list;
		}

		for (int i = 0; i < arr.length(); i++) {
			// optInt stores 0 for entries that are not numbers, so bad values look like real
			// zeros; the Long and String variants below do the same with 0 and an empty string.
			list.add(arr.optInt(i));
		}

		return list;
	}

	public static List<Long> convertJSONArrayToLongList(JSONArray arr) {
		List<Long> list = new ArrayList<>();
		if (arr == null) {
			return list;
		}

		for (int i = 0; i < arr.length(); i++) {
			list.add(arr.optLong(i));
		}

		return list;
	}

	public static List<String> convertJSONArrayToStringList(JSONArray arr) {
		List<String> list = new ArrayList<>();
		if (arr == null) {
			return list;
		}

		for (int i = 0; i < arr.length(); i++) {
			list.add(arr.optString(i));
		}

		return list;
	}

	public static <T extends Enum<T>> List<T> convertJSONArrayToEnumList(JSONArray arr, Class<T> c) {
		List<T> list = new ArrayList<>();
		if (arr == null) {
			return list;
		}

		for (int i = 0; i < arr.length(); i++) {
			String str = arr.optString(i);
			if (str != null) {
				// A string that matches no constant of c makes Enum.valueOf throw
				// IllegalArgumentException out of this method, unlike optEnum, which falls back to
				// a default.
				T val = Enum.valueOf(c, str);
				list.add(val);
			}
		}

		return list;
	}

	public static void generateCsvFromJsonArray(JSONArray array, HttpServletResponse response) throws Exception {
		generateCsvFromJsonArray(array, response, false);
	}

	public static void generateCsvFromJsonArray(JSONArray array, HttpServletResponse response, boolean skipRecordOnError) throws Exception {
		ServletOutputStream outputStream = response.getOutputStream();

		// The stream is fetched before this check, and an array holding only the header record, or
		// nothing, writes no bytes at all.
		if (array == null || array.length() <= 1)
			return;
		// The first element carries the comma separated column names under "headers"
		String[] headers = getNames(array.getJSONObject(0));
		// Every column, the last included, is followed by a comma, so each line ends with one;
		// headers "name,age" and a row {name: "A,B", age: 3} give "name,age," then a newline then
		// "ACOMMAB,3,".
		for (String str : headers) {
			outputStream.write((str + ",").getBytes());
		}

		if (skipRecordOnError) {
			for (int i = 1; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// The newline is written before the row's try block, so a row that fails midway
				// leaves its partial values in place; getJSONObject stays outside the try, so a
				// non-object element still aborts the whole export.
				outputStream.write(("\n").getBytes());
				try {
					for (String str : headers) {
						String value = object.optString(str);
						if (value.contains(",")) {
							value = value.replaceAll(",", "COMMA");
						}
						outputStream.write((value + ",").getBytes());
					}
				} catch (Exception e) {
					s_logger.error("Error occured while generating csv from json array at record number: " + i + " " + e.getMessage());
				}
			}
		} else {
			for (int i = 1; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				outputStream.write(("\n").getBytes());
				for (String str : headers) {
					String value = object.optString(str);
					if (value.contains(",")) {
						value = value.replaceAll(",", "COMMA");
					}
					outputStream.write((value + ",").getBytes());
				}
			}
		}
	}

	public static String[] getNames(JSONObject jo) throws Exception {
		// String.split drops trailing empty strings, so "a,b," gives two columns, not three.
		return jo.getString("headers").split(",");
	}

	public static JSONArray getJsonArray(JSONObject object, String key) throws Exception {
		JSONArray array = new JSONArray();
		// Lets callers treat a key that holds either one object or an array of objects as an
		// array, wrapping a single object in a new one-element array.
		return object.optJSONArray(key) != null ? object.getJSONArray(key) : array.put(object.optJSONObject(key));
	}

	public static String[] getStringArray(JSONObject object, String key) throws Exception {

		// object.get throws JSONException when the key is absent; a lone string becomes a
		// one-element array and any other value type is rejected.
		if (object.get(key) instanceof String) {
			return new String[] { object.getString(key) };
		} else if (object.get(key) instanceof JSONArray) {
			String[] array = new String[object.getJSONArray(key).length()];
			for (int i = 0; i < object.getJSONArray(key).length(); i++) {
				array[i] = object.getJSONArray(key).getString(i);
			}
			return array;
		} else {
			throw new Exception("Invalid parameter received: " + object);
		}
	}

	public static <T extends Enum<T>> T optEnum(JSONObject jObj, String key, Class<T> c, T defaultVal) {
		// A missing key gives null here and returns the default; an unknown name is caught and
		// also returns the default.
		String value = jObj.optString(key, null);

		if (value != null) {
			try {
				return Enum.valueOf(c, value);
			} catch (IllegalArgumentException e) {
				return defaultVal;
			}
		} else {
			return defaultVal;
		}
	}

	public static String convertToJson(Object obj) {
		// Uses Gson's defaults, so transient and static fields are skipped and null fields are
		// left out.
		Gson gson = new Gson();
		return gson.toJson(obj);
	}

	public static <T> T convertFromJson(String json, Class<T> type) {
		return convertFromJson(json, type, false);
	}

	public static <T> T convertFromJson(String json, Type type) {
		return convertFromJson(json, type, false);
	}

	public static <T> T convertFromJson(String json, Class<T> type, boolean registerDateCalSerializers) {
		GsonBuilder builder = new GsonBuilder();
		// Type hierarchy adapters also cover subclasses such as GregorianCalendar and
		// java.sql.Date, so those use the nested serializers' formats too.
		if (registerDateCalSerializers) {
			builder.registerTypeHierarchyAdapter(java.util.Calendar.class, new CalendarSerializer()).registerTypeHierarchyAdapter(java.util.Date.class,
					new DateSerializer());
		}
		Gson gson = builder.create();
		return gson.fromJson(json, type);
	}

	public static <T> T convertFromJson(String json, Type type, boolean registerDateCalSerializers) {
		GsonBuilder builder = new GsonBuilder();
		if (registerDateCalSerializers) {
			builder.registerTypeHierarchyAdapter(java.util.Calendar.class, new CalendarSerializer()).registerTypeHierarchyAdapter(java.util.Date.class,
					new DateSerializer());
		}
		Gson gson = builder.create();
		return gson.fromJson(json, type);
	}

	public static boolean isNullOrEmpty(JSONObject json) {
		return json == null || json.length() == 0;
	}

	public static boolean isNullOrEmpty(JSONArray jsonArray) {
		return jsonArray == null || jsonArray.length() == 0;
	}

	public static JSONObject merge(JSONObject first, JSONObject second) {
		// Mutates and returns first, with values from second overwriting equal keys; when either
		// side is null or empty the other is returned as is, so the result can be null or the
		// second instance itself.
		if (first == null || first.length() == 0) {
			return second;
		}

		if (second == null || second.length() == 0) {
			return first;
		}

		try {
			for (Iterator<String> iter = second.keys(); iter.hasNext();) {
				String key = iter.next();
				first.put(key, second.get(key));
			}
		} catch (Exception e) {
			// If copying fails partway, the keys copied so far stay in first and it is still
			// returned.
			s_logger.error("Unable to merge json object " + second, e);
		}
		return first;

	}

	public static JSONObject getJSONObject(Object obj) throws JSONException, IOException {
		// Round-trips through Gson text, so the object's fields, under Gson's default rules,
		// become org.json keys.
		return new JSONObject(convertToJson(obj));
	}

	public static JSONObject getJSONObjectWithStaticField(Object obj) throws JSONException, IOException {

		GsonBuilder gsonBuilder = new GsonBuilder();

		// Only transient fields are excluded, so static fields get serialized too
		gsonBuilder.excludeFieldsWithModifiers(Modifier.TRANSIENT);

		Gson gson = gsonBuilder.create();

		return new JSONObject(gson.toJson(obj));
	}

	public static <T> T convertFromJson(String json, Class<T> clazz, FieldNamingStrategy fieldNamingStrategy) {

		return convertFromJson(json, clazz, fieldNamingStrategy, false);
	}

	public static <T> T convertFromJson(String json, Class<T> clazz, FieldNamingStrategy fieldNamingStrategy, boolean registerDateCalSerializers) {

		// The strategy decides the JSON key each Java field is read from.
		GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(fieldNamingStrategy);
		if (registerDateCalSerializers) {
			builder.registerTypeHierarchyAdapter(java.util.Calendar.class, new CalendarSerializer()).registerTypeHierarchyAdapter(java.util.Date.class,
					new DateSerializer());
		}
		Gson gson = builder.create();
		return gson.fromJson(json, clazz);
	}

	public static String convertToJson(Object obj, FieldNamingStrategy fieldNamingStrategy, boolean registerDateCalSerializers) {
		GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(fieldNamingStrategy);
		if (registerDateCalSerializers) {
			builder.registerTypeHierarchyAdapter(java.util.Calendar.class, new CalendarSerializer()).registerTypeHierarchyAdapter(java.util.Date.class,
					new DateSerializer());
		}
		Gson gson = builder.create();
		return gson.toJson(obj);
	}

	public static class CalendarSerializer implements JsonSerializer<java.util.Calendar>, JsonDeserializer<java.util.Calendar> {
		/**
		 * Writes and reads a local date-time with milliseconds and no zone, using the JVM default
		 * time zone both ways.
		 */
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");

		@Override
		public JsonElement serialize(java.util.Calendar src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(dateFormat.format((src.getTime())));
		}

		@Override
		public java.util.Calendar deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			java.util.Calendar cal = java.util.Calendar.getInstance();

			try {
				// Parse failures are wrapped in JsonParseException, so Gson aborts the whole
				// deserialization.
				cal.setTimeInMillis(dateFormat.parse(json.getAsJsonPrimitive().getAsString()).getTime());
			} catch (ParseException e) {
				throw new JsonParseException(e);
			}
			return cal;
		}
	}

	public static class DateSerializer implements JsonSerializer<java.util.Date>, JsonDeserializer<java.util.Date> {
		/**
		 * Keeps only year, month and day; the time of day is dropped when written and reads back
		 * as midnight in the default zone.
		 */
		private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

		@Override
		public JsonElement serialize(java.util.Date src, Type typeOfSrc, JsonSerializationContext context) {
			return new JsonPrimitive(dateFormat.format((src.getTime())));
		}

		@Override
		public java.util.Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
			try {
				return dateFormat.parse(json.getAsJsonPrimitive().getAsString());
			} catch (ParseException e) {
				// Unlike CalendarSerializer, unparseable text becomes a null field instead of an
				// error.
				return null;
			}

		}
	}

	public static boolean isJson(String serializedJson) {
		boolean isJson = true;
		try {
			// Only JSON object text counts; array text such as "[1]" returns false.
			new JSONObject(serializedJson);
		} catch (Exception e) {
			isJson = false;
		}
		return isJson;
	}

	public static boolean isNullOrEmpty(String serializedJson) {
		try {
			// Text that does not parse as an object counts as empty, as does "{}".
			return isNullOrEmpty(new JSONObject(serializedJson));
		} catch (Exception e) {
			return true;
		}
	}

	public static boolean isJsonArray(String serializedJson) {
		try {
			new JSONArray(serializedJson);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
