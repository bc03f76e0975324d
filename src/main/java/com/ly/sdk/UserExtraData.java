/*
 * Has no fields; it is the argument type of LYUserAdapter.submitExtraData and
 * LYPlatform.showServicer.
 */
package com.ly.sdk;

public class UserExtraData {
}
