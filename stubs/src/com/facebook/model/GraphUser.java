// Stand-in for the Facebook SDK 3 GraphUser: the signed-in stand-in user as a graph object.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here; in the SDK GraphUser is an interface.
 */
public class GraphUser extends GraphObject {

	public GraphUser(JSONObject json) {
		super(json);
	}

	public String getId() {
		return getString("id");
	}

	public String getName() {
		return getString("name");
	}

	public String getBirthday() {
		return getString("birthday");
	}

	private String getString(String name) {
		Object value = getProperty(name);
		return value == null ? null : value.toString();
	}
}
