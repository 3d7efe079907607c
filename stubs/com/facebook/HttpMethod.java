// Stand-in for Facebook's graph HTTP methods.
package com.facebook;

public enum HttpMethod {
    GET, POST, DELETE
}
