/*
 * Single callback for the moment the player agrees to the protocol.
 */
package com.ly.sdk.protocol;

public interface IProtocolListener {

	public void onAgreed();
}
