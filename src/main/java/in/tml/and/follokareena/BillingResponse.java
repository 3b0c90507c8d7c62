/*
 * Holds one billing response as public string fields, with no constructor or logic.
 */
package in.tml.and.follokareena;

public class BillingResponse {
	public String sentstatus;
	public String msisdn;
	public String productId;
	public String packageName;
	public String purchaseTime;
	public String purchaseState;
	public String developerPayload;
	public String purchaseToken;
	public String orderId;
}
