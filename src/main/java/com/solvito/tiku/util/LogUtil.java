/*
 * Accepts a prefix and a message and discards both.
 */
package com.solvito.tiku.util;

public class LogUtil {
	public static void print(String prefix, String msg){
	}
}
