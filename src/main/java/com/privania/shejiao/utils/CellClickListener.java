/*
 * Callback interface for reporting a clicked position along with an integer type.
 */
package com.privania.shejiao.utils;

public interface CellClickListener {
    public void cellClickWithPostion(int position,int type);
}
