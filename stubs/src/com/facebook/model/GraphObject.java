// Stand-in for the Facebook SDK 3 GraphObject: wraps the JSON object of a stand-in answer.
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class here; in the SDK GraphObject is an interface made through GraphObject.Factory.
 */
public class GraphObject {

	private final JSONObject m_Json;

	public GraphObject(JSONObject json) {
		m_Json = json;
	}

	public JSONObject getInnerJSONObject() {
		return m_Json;
	}

	public Object getProperty(String name) {
		return m_Json.opt(name);
	}
}
