// Stand-in for the Facebook SDK 3 FacebookRequestError: why a stand-in Request failed.
package com.facebook;

public class FacebookRequestError {

	private final String m_Message;

	FacebookRequestError(String message) {
		m_Message = message;
	}

	@Override
	public String toString() {
		return "FacebookRequestError: " + m_Message;
	}
}
