// Stand-in for the Facebook SDK 3 HttpMethod: the methods a stand-in Request knows.
package com.facebook;

/**
 * Only GET and POST here; the SDK also has DELETE.
 */
public enum HttpMethod {
	GET,
	POST
}
