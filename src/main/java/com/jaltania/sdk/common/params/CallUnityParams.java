/*
 * Mutable holder pairing an integer code with a string argument payload.
 */
package com.jaltania.sdk.common.params;

public class CallUnityParams {
    public int code;
    public String args;
}
