/*
 * Declares a callback that receives one picked column as an int.
 */
package com.telbeza.fourinarow;

public interface ColumnListener {

    public void onColumnPicked(int column);

}
