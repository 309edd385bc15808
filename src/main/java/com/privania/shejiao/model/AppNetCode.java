/*
 * Holds two HTTP status values, 200 and 304, as mutable static ints.
 */
package com.privania.shejiao.model;

public class AppNetCode {
	public static int OKCODE = 200;
	public static int OKOUT = 304;
}
