/*
 * Callback contract for IntProgress: PreJob and PostJob run on the UI thread, and DoJob runs on a
 * background thread.
 */
package in.tml.and.follokareena;

interface JobInf 
{
	public void PreJob();
	public void DoJob();
	public void PostJob();
}
