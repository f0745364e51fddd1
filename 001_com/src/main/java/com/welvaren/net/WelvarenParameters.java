/*
 * Keeps string parameters in a Bundle plus a key list that records insertion order, so entries can
 * be read by position or by name. add keeps keys unique, replacing the value of an existing key
 * while it keeps its position.
 */
package com.welvaren.net;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WelvarenParameters {

	private List keys;
	private Bundle bundle;

	public WelvarenParameters() {
		bundle = new Bundle();
		keys = new ArrayList();
	}

	public void add(String key, String value) {
		if (keys.contains(key)) {
			bundle.putString(key, value);
		} else {
			keys.add(key);
			bundle.putString(key, value);
		}
	}

	/**
	 * Copies entries in the other object's order; keys already present keep their position and
	 * take the new value.
	 */
	public void addAll(WelvarenParameters parameters) {
		int i = 0;
		int j = parameters.size();
		while (i < j) {
			add(parameters.getKey(i), parameters.getValue(i));
			i++;
		}
	}

	public void clear() {
		keys.clear();
		bundle.clear();
	}

	/**
	 * Returns the live Bundle, so changes made through it are not mirrored in the key list.
	 */
	public Bundle getAll() {
		return bundle;
	}

	/**
	 * An out-of-range index gives "" here, while getValue(int) and remove(int) throw
	 * IndexOutOfBoundsException from the list.
	 */
	public String getKey(int i) {
		if (i >= 0 && i < keys.size())
			return (String) keys.get(i);
		else
			return "";
	}

	public int getLocation(String key) {
		if (keys.contains(key))
			return keys.indexOf(key);
		else
			return -1;
	}

	public String getValue(int i) {
		String key = (String) keys.get(i);
		return bundle.getString(key);
	}

	public String getValue(String key) {
		return bundle.getString(key);
	}

	public void remove(int i) {
		String key = (String) keys.get(i);
		bundle.remove(key);
		keys.remove(key);
	}

	public void remove(String key) {
		keys.remove(key);
		bundle.remove(key);
	}

	public int size() {
		return keys.size();
	}


}
