// Stand-in for Tapjoy's action request.
package com.tapjoy;

public class TJActionRequest {
}
