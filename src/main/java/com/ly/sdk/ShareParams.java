/*
 * Has no fields; LYShare.share accepts it and then drops the share.
 */
package com.ly.sdk;

public class ShareParams {
}
