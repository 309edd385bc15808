/*
 * An empty class with no fields or methods; nothing in it runs.
 */
package com.privania.shejiao.adapter;

public class HomeJinRiShipinActivity {
}
