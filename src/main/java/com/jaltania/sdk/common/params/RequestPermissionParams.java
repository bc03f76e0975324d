package com.jaltania.sdk.common.params;

/**
 * Holds the parts of a permission request result; the arrays may be null.
 */
public class RequestPermissionParams {
    public int requestCode = 0;
    public String[] permissions;
    public int[] grantResults;
}
