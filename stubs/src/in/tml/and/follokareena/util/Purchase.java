// Stand-in for the in-app billing helper's Purchase: a purchase a test granted, read from its JSON.
package in.tml.and.follokareena.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

	private final String m_OriginalJson;
	private final String m_Sku;

	public Purchase(String originalJson) throws JSONException {
		m_OriginalJson = originalJson;
		m_Sku = new JSONObject(originalJson).getString("productId");
	}

	public String getSku() {
		return m_Sku;
	}

	public String getOriginalJson() {
		return m_OriginalJson;
	}
}
