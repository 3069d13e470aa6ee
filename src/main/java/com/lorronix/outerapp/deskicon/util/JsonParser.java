/*
 * Converts between flat Java objects and JSON text by reflection. toJson sends collections to
 * collectionToJson, which calls toJson again for each element, and sends other objects to
 * beanToJson, which writes only the declared fields that isPrimitive accepts. In the other
 * direction, toBean parses one JSON object with org.json and passes each key that matches a
 * declared field name to setField, which converts the value's text form to the field's type.
 * toCollection cuts an array text into top-level brace blocks with splitString and hands each
 * block to toBean. Most failures are logged through LogFileUtil and become null, an empty string
 * or a skipped field instead of an exception.
 */
package com.lorronix.outerapp.deskicon.util;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json 格式 转换
 */
public class JsonParser {
	public static final String TAG = "JsonParser";
	/**
	 * json 转对象
	 * 
	 * @param cls
	 * @param json
	 * @return 基础对象
	 */
	public static Object toBean(Class cls, String json) {
		Object obj = null;
		// The literal text "null" means no object and returns null before any parsing; json must
		// not be null, because equals is called on it.
		if (json.equals("null")) {
			LogFileUtil.e(TAG, "toBean: pass a “null” bean object.");
			return null;
		}
		try {
			JSONObject jsonObject = new JSONObject(json);
			if (jsonObject != null) {
				// cls needs a no-argument constructor it can reach; otherwise
				// InstantiationException or IllegalAccessException is caught below and the method
				// returns null.
				obj = cls.newInstance();
				// Only fields declared directly on cls are listed, so keys for inherited fields
				// end up in the unused-key warning.
				List<String> fieldList = getFieldList(cls.getDeclaredFields());
				Iterator<String> iter = jsonObject.keys();
				while (iter.hasNext()) {
					String key = iter.next();
					// Keys must match field names exactly, including case; any other key only logs
					// a warning.
					if (fieldList.contains(key)) {
						Object value = null;
						value = jsonObject.get(key);
						try {
							Field field = cls.getDeclaredField(key);
							// Every value is passed on as String.valueOf text: {"count":12} and
							// {"count":"12"} both give an int field 12, and a nested array reaches
							// a String field as its JSON text.
							setField(obj, field, String.valueOf(value));
						} catch (SecurityException e) {
							LogFileUtil.e(TAG, json + " toBean --> " + cls.getName() + "\t error=" + e.getMessage());
						} catch (NoSuchFieldException e) {
							LogFileUtil.e(TAG, json + " toBean --> " + cls.getName() + "\t error=" + e.getMessage());
						} catch (IllegalAccessException e) {
							// such as a static final field; the other keys are still applied
							LogFileUtil.e(TAG, json + " toBean --> " + cls.getName() + "\t error=" + e.getMessage());
						} catch (RuntimeException e) {
							// A NumberFormatException from setField lands here, for example "abc"
							// for an int field; that field keeps its default value and the other
							// keys are still applied.
							LogFileUtil.e(TAG, json + " toBean --> " + cls.getName() + "\t error=" + e.getMessage());
						}
					} else {
						LogFileUtil.w(TAG, json + " toBean --> " + cls.getName() + "\t" + "Unused json key=" + key);
					}
				}
				return obj;
			}
		} catch (JSONException e) {
			LogFileUtil.e(TAG, e);
		} catch (IllegalAccessException e) {
			LogFileUtil.e(TAG, e);
		} catch (InstantiationException e) {
			LogFileUtil.e(TAG, e);
		} catch (RuntimeException e) {
			LogFileUtil.e(TAG, e);
		}
		// Reached only when parsing or instantiation failed, so the caller gets null.
		LogFileUtil.w(TAG, json + "ParseJsonToBean error toBean --> " + cls.getName());
		return null;
	}

	/**
	 * json 转数组
	 * 
	 * @param objCls
	 * @param collectCls
	 * @param json
	 * @return 数组
	 */
	public static Collection toCollection(Class objCls, Class collectCls, String json) {
		// collectCls must be a concrete Collection class with a no-argument constructor, such as
		// ArrayList.class.
		Collection objList;
		try {
			objList = (Collection) collectCls.newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			return null;
		} catch (InstantiationException e) {
			e.printStackTrace();
			return null;
		}
		if (json == null) {
			LogFileUtil.e(TAG, "toCollection: pass a null collection object.");
			return objList;
		}
		// A null text or a text shorter than two characters gives an empty collection, while the
		// text "null" (four characters) passes this check and gives null at the next step.
		if (json.length() < 2) {
			LogFileUtil.e(TAG, "toCollection: pass a empty collection object.");
			return objList;
		}
		if (json.equals("null")) {
			LogFileUtil.e(TAG, "toCollection: pass a “null” collection object.");
			return null;
		}
		// splitString returns each object without its outer braces, so the braces are added back:
		// "[{\"a\":1},{\"b\":2}]" gives "\"a\":1" and "\"b\":2", which become "{\"a\":1}" and
		// "{\"b\":2}".
		List<String> sl = splitString(json);
		for (String s : sl) {
			if (s != null && s.length() != 0) {
				if (!s.startsWith("{")) {
					s = "{" + s;
				}
				if (!s.endsWith("}")) {
					s = s + "}";
				}
				Object obj = null;
				obj = toBean(objCls, s);
				// Items that toBean cannot parse are left out, so the result can hold fewer items
				// than the text.
				if (obj != null) {
					objList.add(obj);
				}
			} else {
				LogFileUtil.e(TAG, "toCollection: has a empty item. Whole json is: " + json);
			}
		}
		return objList;
	}

	/**
	 * 切分 字符串
	 * 
	 * @param jsonCollection
	 * @return json 列表
	 */
	public static List<String> splitString(String jsonCollection) {
		// Counts brace depth while scanning the text; a '{' at depth 1 marks the start, and the
		// matching '}' that brings depth back to 0 closes one item. Square brackets, commas and
		// other text outside braces are ignored, and inner braces stay in the item: "[{a{b}c}]"
		// gives the single item "a{b}c". An empty object "{}" gives an empty item.
		List<String> sl = new ArrayList<String>();
		int start, depth;
		depth = 0;
		start = 0;
		String json = "";
		for (int i = 0; i < jsonCollection.length(); i++) {
			if (jsonCollection.charAt(i) == '}') {
				if (--depth == 0) {
					json = jsonCollection.substring(start, i);
					sl.add(json);
				}
			} else if (jsonCollection.charAt(i) == '{') {
				depth++;
				if (depth == 1) {
					start = i + 1;
				}
			}
		}
		return sl;
	}

	/**
	 * 设置 字段 值
	 * 
	 * @param obj
	 * @param field
	 * @param objectValue
	 * @throws IllegalAccessException
	 */
	private static void setField(Object obj, Field field, String objectValue) throws IllegalAccessException {
		// setAccessible lets private fields be written. A field of any type not listed below, such
		// as Integer or List, is left unchanged.
		field.setAccessible(true);
		Class myClass = field.getType();
		if (myClass == String.class) {
			String value = objectValue;
			field.set(obj, value);
		} else if (myClass == int.class) {
			int value = Integer.parseInt(objectValue);
			field.setInt(obj, value);
		} else if (myClass == float.class) {
			float value = Float.parseFloat(objectValue);
			field.setFloat(obj, value);
		} else if (myClass == double.class) {
			double value = Double.parseDouble(objectValue);
			field.setDouble(obj, value);
		} else if (myClass == short.class) {
			short value = Short.parseShort(objectValue);
			field.setShort(obj, value);
		} else if (myClass == long.class) {
			long value = Long.parseLong(objectValue);
			field.setLong(obj, value);
		} else if (myClass == char.class) {
			// Takes the first character only; an empty text throws
			// StringIndexOutOfBoundsException, which toBean catches.
			char value = objectValue.charAt(0);
			field.setChar(obj, value);
		} else if (myClass == boolean.class) {
			// parseBoolean never throws: "true" in any case gives true, and every other text gives
			// false.
			boolean value = Boolean.parseBoolean(objectValue);
			field.setBoolean(obj, value);
		} else if (myClass == byte.class) {
			byte value = Byte.parseByte(objectValue);
			field.setByte(obj, value);
		}
	}

	/**
	 * 对象 转 json
	 * 
	 * @param obj
	 * @return jsonString
	 */
	public static String toJson(Object obj) {
		String json = "";
		// A null object gives an empty string, not the text "null".
		if (obj == null) {
			LogFileUtil.e(TAG, "toJson: pass a null object.");
			return json;
		}
		if (obj instanceof Collection) {
			json = collectionToJson(obj);
		} else {
			json = beanToJson(obj);
		}
		return json;
	}

	/**
	 * 转换 基础对象
	 * 
	 * @param obj
	 * @return jsonString
	 */
	private static String beanToJson(Object obj) {
		if (obj == null) {
			return "";
		}
		Class cls = obj.getClass();
		Field[] fields = cls.getDeclaredFields();
		// A class with no declared fields gives "", but a class whose fields are all skipped gives
		// "{}".
		if (fields != null && fields.length > 0) {
			StringBuilder json = new StringBuilder();
			json.append("{");
			for (Field field : fields) {
				// Static fields of an accepted type are written too, because only the field's type
				// is checked.
				if (!isPrimitive(field)) {
					continue;
				}
				field.setAccessible(true);
				json.append("\"");
				json.append(field.getName());
				json.append("\":");
				try {
					if (field.getType() == String.class || field.getType() == char.class) {
						String value = String.valueOf(field.get(obj));
						// Strings that look like a JSON array or object are embedded without
						// quotes, so a list stored as text, like appList, comes back as a real
						// array. Any other value is quoted and escaped; a null String is written as
						// the quoted text "null".
						if (value != null && ((value.startsWith("[") && value.endsWith("]")) || (value.startsWith("{") && value.endsWith("}")))) {
							json.append(value);
						} else {
							json.append(JSONObject.quote(value));
						}
					} else {
						// Numbers and booleans are written through their string form, for example
						// 3.5f as 3.5 and true as true.
						json.append(field.get(obj));
					}
				} catch (IllegalArgumentException e) {
					LogFileUtil.e(TAG, cls.getName() + " toJson --> " + field.getName() + "\t error=" + e.getMessage());
				} catch (IllegalAccessException e) {
					LogFileUtil.e(TAG, cls.getName() + " toJson --> " + field.getName() + "\t error=" + e.getMessage());
				} catch (RuntimeException e) {
					LogFileUtil.e(TAG, cls.getName() + " toJson --> " + field.getName() + "\t error=" + e.getMessage());
				}
				json.append(",");

			}
			// Removes the comma left after the last field, if any field was written.
			if (json.charAt(json.length() - 1) == ',') {
				json.replace(json.length() - 1, json.length(), "");
			}
			json.append("}");
			return json.toString();
		} else {
			return "";
		}
	}

	/**
	 * 集合 转json
	 * 
	 * @param obj
	 * @return jsonString
	 */
	private static String collectionToJson(Object obj) {
		if (obj == null) {
			return "";
		}
		Collection<Object> objList = (Collection) obj;
		// An empty collection gives "" rather than "[]".
		if (objList.size() > 0) {
			StringBuilder json = new StringBuilder();
			json.append("[");
			for (Object bean : objList) {
				json.append(toJson(bean));
				json.append(",");
			}
			// Swaps the trailing comma for the closing bracket, so two beans give "[{...},{...}]".
			json.replace(json.length() - 1, json.length(), "]");
			return json.toString();
		} else {
			return "";
		}
	}

	/**
	 * 获取 字段 名称列表
	 * 
	 * @param fields
	 * @return List<String>
	 */
	private static List<String> getFieldList(Field[] fields) {
		// toBean uses this list only to test whether a JSON key names a field.
		List<String> list = new ArrayList<String>();
		if (fields != null) {
			for (Field field : fields) {
				list.add(field.getName());
			}
		}
		return list;
	}

	/**
	 * 是否 是  数字，假，文字，字符串等，非对象
	 * 
	 * @param field
	 * @return boolean 
	 */
	private static boolean isPrimitive(Field field) {
		// String counts as accepted here even though it is not a primitive type; boxed types such
		// as Integer do not.
		Class cls = field.getType();
		if (cls == String.class || cls == int.class || cls == float.class || cls == double.class || cls == short.class || cls == long.class || cls == char.class
				|| cls == boolean.class || cls == byte.class) {
			return true;
		} else {
			return false;
		}
	}

}
