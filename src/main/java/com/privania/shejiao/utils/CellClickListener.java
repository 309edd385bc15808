package com.privania.shejiao.utils;

public interface CellClickListener {
    public void cellClickWithPostion(int dou,int position);
}
