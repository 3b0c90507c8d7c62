package in.tml.and.follokareena;

import android.app.Activity;
import android.view.Menu;
import android.view.MenuItem;

/**
 * This class purpose to Populate menu
 */
public class OptionMenu 
{
  /**
   * Item ids are also indexes into OM_TEXT, so the two must stay in step.
   */
  private static final int OM_HELP_ID  =     0;    // Help Menu Item
  private static final int OM_TANDC_ID  =    1;    // T&C Menu Item
  private static final int OM_PROFILE_ID  =  2;    // Profile Menu item
  private static final int OM_SETTINGS_ID  = 3;    // Settings Menu Item
  
  /**
   * Values for the style argument of CreateMenu.
   */
  public static final int OM_SMALL = 0;            // Small Size Text
  public static final int OM_LARGE = 1;            // Large Size Text

  private Activity m_activity = null;              // Activity which has created menu
  
  private static final String OM_TEXT[]={ "Help",
                                         "T&C",
                                         "Profile",
                                         "Settings"
    };  
  

  /**************************************************
  * Purpose  : class contructor
  *************************************************/
  public  OptionMenu(Activity activity)
  {
    m_activity=activity;
  }
  
  /**************************************************
  * Purpose  : Method will inflate the menu
  *************************************************/
  public void CreateMenu(Menu menu, int style)
  {
  }
  
  /**************************************************
  * Purpose  : Handle the option menu touch
  *************************************************/
  public boolean OnMenuChoice(MenuItem item)
  {        
    // Returns true whatever item is chosen.
    return true;
  }
}
