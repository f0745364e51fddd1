package com.welvaren.net;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class WelvarenParameters {

	/**
	 * Keys in insertion order, each stored once; values live in the bundle under the same key, so
	 * the two must change together.
	 */
	private List keys;
	private Bundle bundle;

	public WelvarenParameters() {
		bundle = new Bundle();
		keys = new ArrayList();
	}

	/**
	 * A repeated key overwrites its value but keeps its first position in the order.
	 */
	public void add(String s, String s1) {
		if (keys.contains(s)) {
			bundle.putString(s, s1);
		} else {
			keys.add(s);
			bundle.putString(s, s1);
		}
	}

	public void addAll(WelvarenParameters urlparameters) {
		int i = 0;
		int j = urlparameters.size();
		while (i < j) {
			add(urlparameters.getKey(i), urlparameters.getValue(i));
			i++;
		}
	}

	public void clear() {
		keys.clear();
		bundle.clear();
	}

	public Bundle getAll() {
		return bundle;
	}

	/**
	 * Out of range gives "" instead of throwing, unlike getValue(int) and remove(int).
	 */
	public String getKey(int i) {
		if (i >= 0 && i < keys.size())
			return (String) keys.get(i);
		else
			return "";
	}

	/**
	 * Gives -1 when the key is absent.
	 */
	public int getLocation(String s) {
		if (keys.contains(s))
			return keys.indexOf(s);
		else
			return -1;
	}

	public String getValue(int i) {
		String s = (String) keys.get(i);
		return bundle.getString(s);
	}

	public String getValue(String s) {
		String s1 = bundle.getString(s);
		return s1;
	}

	public void remove(int i) {
		String s = (String) keys.get(i);
		bundle.remove(s);
		keys.remove(s);
	}

	public void remove(String s) {
		keys.remove(s);
		bundle.remove(s);
	}

	public int size() {
		return keys.size();
	}


}
