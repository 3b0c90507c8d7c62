package in.tml.and.follokareena;

/**
 * Implemented by any Activity that opens a shareDialog; result is the chosen target: "FBSHARE",
 * "SMSSHARE", "MAILSHARE", "GOOGLESHARE", "WHATSAPP" or "CANCEL".
 */
interface DialogResult
{
	/**
	 * Receives the target as one of the listed strings, CANCEL included.
	 */
	public void onDialogResult(String result);
}
