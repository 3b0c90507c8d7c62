// Stand-in for the in-app billing helper's IabResult: the outcome of a stand-in billing call.
package in.tml.and.follokareena.util;

public class IabResult {

	private final int m_Response;
	private final String m_Message;

	public IabResult(int response, String message) {
		m_Response = response;
		m_Message = message;
	}

	public int getResponse() {
		return m_Response;
	}

	public String getMessage() {
		return m_Message;
	}

	public boolean isSuccess() {
		return m_Response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + m_Message + " (response " + m_Response + ")";
	}
}
