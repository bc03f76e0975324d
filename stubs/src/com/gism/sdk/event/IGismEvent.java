/* Stand-in for the Gism SDK's event type (not served here): an event that GismSDK.onEvent logs. */
package com.gism.sdk.event;

public interface IGismEvent {
}
