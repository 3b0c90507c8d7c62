/*
 * Callback for a FacebookLogin result: the login type, or 0 on error.
 */
package in.tml.and.follokareena;

interface FacebookResult
{
	public abstract void onFBLoginCompleted(int nOpCode);
}
