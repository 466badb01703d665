/*
 * Turns JSON text into model objects of a given class with fastjson, either as a single object or
 * as a list.
 */
package com.jalvano.tools;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class BeanTools {

	/**
	 * 通过JsonObject取得相应的对象
	 * @Title: getModelByJson
	 */
	public static <T> T getModelByJson(String json,Class<T> clazz){
		JSONObject j = JSONObject.parseObject(json);
		return JSONObject.toJavaObject(j, clazz);
	}
	
	/**
	 * 
	 * @Title: getModelByJsonList
	 */
	public static <T> List<T> getModelByJsonList(String json,Class<T> clazz){
		List<T> list= new ArrayList<T>();
		JSONArray array = JSONArray.parseArray(json);
		// If parsing yields null, an empty list is returned instead of null; each element must be
		// a JSON object, or the cast below throws.
		if (array == null) {
			return list;
		}
		int size = array.size();
		for(int i = 0;i< size;i++) {
			list.add(JSONObject.toJavaObject((JSONObject) array.get(i), clazz));
		}
		return list;
	}
}
