// Stand-in for the Tapjoy SDK's com.tapjoy.TJActionRequest: a purchase or reward request from
// placement content (the stand-in has no content, so none is ever made).
package com.tapjoy;

public interface TJActionRequest {
}
