/*
 * Callback with no arguments or result, run when an awaited event arrives.
 */
package com.garrevex.ssjj;

/**
 * MethodCallback.java
 * 
 * 提供回调函数，使Activity在接收到回调后，可以执行预设逻辑
 * 
 */
public interface MethodCallback {
	public void Excute();
}
