/*
 * Plain holder of three int fields, a type and a bitmap offset and length.
 */
package com.jaltania.sdk.lysdk.params;

public class ShareBitmapParams {
    public int type;
    public int bitmapOffect;
    public int bitmapLength;
}
