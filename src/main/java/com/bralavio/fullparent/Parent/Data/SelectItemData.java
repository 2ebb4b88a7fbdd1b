/*
 * Wraps one selectable item: a type code from the constants below, the currently chosen index and
 * an untyped payload.
 */
package com.bralavio.fullparent.Parent.Data;

public class SelectItemData {
	public static final int TYPE_SUBJECT = 1;
	public static final int TYPE_ANALYS = 2;
	public static final int TYPE_VERSION = 3;
	public static final int TYPE_PROVINCE = 4;  //省
	public static final int TYPE_CITY = 5;  //市
	public static final int TYPE_ZONE = 6;  //区
	public static final int TYPE_YEAR = 7;  //年
	private int type;
	/**
	 * Starts at 0, so a new item points at its first entry until setCurrentIndex changes it.
	 */
	private int currentIndex= 0;
	/**
	 * Declared as Object, so callers must cast it to the type that matches the type code; a wrong
	 * cast fails with ClassCastException at the caller.
	 */
	private Object object;
	
	public int getCurrentIndex() {
		return currentIndex;
	}
	public Object getObject() {
		return object;
	}
	public int getType() {
		return type;
	}
	public void setCurrentIndex(int currentIndex) {
		this.currentIndex = currentIndex;
	}
	public void setObject(Object object) {
		this.object = object;
	}
	public void setType(int type) {
		this.type = type;
	}
	
	
}
