/*
 * A null array throws; a null value matches a null element.
 */
package com.ly.sdk.utils;

public class Arrays {

	public static boolean contain(String[] array, String value) {
		return java.util.Arrays.asList(array).contains(value);
	}
}
