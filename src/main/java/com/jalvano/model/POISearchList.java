/*
 * Holds one suggested place name, set only by the constructor.
 */
package com.jalvano.model;

/**
 * 搜索提示的地点
 */
public class POISearchList {
	private String name;

	public POISearchList(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
