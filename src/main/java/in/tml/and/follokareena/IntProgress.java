/*
 * Runs a JobInf's three steps as an AsyncTask. PreJob and an optional non-cancelable progress
 * dialog run on the UI thread, DoJob runs on a background thread, and then the dialog is dismissed
 * and PostJob runs back on the UI thread. Exceptions from PreJob, PostJob and the dialog calls are
 * swallowed, but DoJob's are not caught.
 */
package in.tml.and.follokareena;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public class IntProgress extends AsyncTask<Void, Void, Void> 
{
	private JobInf mJobInf = null;
	private ProgressDialog mDialog = null;
        private boolean mShowDialog = true;
	public IntProgress(Activity activity) 
	{
		// This form requires the activity itself to implement JobInf, or the cast throws.
		mJobInf = (JobInf)activity;
		mDialog = new ProgressDialog(activity);
		mDialog.setCancelable(false);
	}
	public IntProgress(Activity activity, JobInf jobinf) 
	{
		mJobInf = jobinf;
		mDialog = new ProgressDialog(activity);
		mDialog.setCancelable(false);
	}
	public IntProgress(Activity activity, boolean showdialog) 
	{
		mJobInf = (JobInf)activity;
                mShowDialog = showdialog;
                // With showdialog false, mDialog stays null; mShowDialog guards every later use of
                // it.
                if(mShowDialog)
                {
                    mDialog = new ProgressDialog(activity);
                    mDialog.setCancelable(false);
                }
	}
	public IntProgress(Context context, JobInf jobinf, boolean showdialog)
	{
		mJobInf = jobinf;
                mShowDialog = showdialog;
                if(mShowDialog)
                {
                    mDialog = new ProgressDialog(context);
                    mDialog.setCancelable(false);
                }
	}
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		try
		{
			// PreJob runs first; if it throws, the catch skips showing the dialog.
			mJobInf.PreJob();
                        if(mShowDialog)
                        {
                            // The "loading" text is used only when isProgressive is true and
                            // gChangeActivity is 0; every other case gets "please wait".
                            if(GlobalData.isProgressive == true && GlobalData.gChangeActivity == 0)
                            {
                                    mDialog.setMessage(GlobalData.gAppCtx.getString(R.string.loading));
                            }
                            else
                            {
                                    mDialog.setMessage(GlobalData.gAppCtx.getString(R.string.pleasewait));
                            }

                            mDialog.show();
                        }
		}
		catch(Exception e)
		{
		}
	}
	@Override
	protected Void doInBackground(Void...params) 
	{
		mJobInf.DoJob();		
		return null;
	}
	@Override
	protected void onPostExecute(Void res) 
	{
		// Dismissal and PostJob happen in onProgressUpdate, which publishProgress schedules on the
		// UI thread.
		publishProgress();
	}
	@Override
	protected void onProgressUpdate(Void...values)
	{
		try
		{
                        if(mShowDialog)
                        {
                            // The dialog is dismissed only if it is showing, since show is skipped
                            // when PreJob threw.
                            if(mDialog.isShowing())
                            {
                                     mDialog.dismiss();
                            }
                        }
			mJobInf.PostJob();
			
		}
		catch(Exception e)
		{
		}		
	} 
	
}
