package com.ly.sdk.verify;

/**
 * 实名认证结果
 */
public class LRealNameInfo {
}
