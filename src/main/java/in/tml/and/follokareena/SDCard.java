package in.tml.and.follokareena;

import android.os.Environment;

import java.io.File;

public class SDCard 
{
  /**
   * getDir appends an entry directly to the storage root, so each entry starts and ends with "/".
   * DIR_FOLLO (0) is the only valid index.
   */
  private static String[] gDirs =  new String[]{"/Kareena/" };
  
  public static int DIR_FOLLO             =  0;
  
  public static int FILE_MYIMAGE          =  1;
  public static int FILE_COMMENT_IMAGE    =  2;
  public static int FILE_COMMENT_AUDIO    =  3;
  public static int FILE_COMMENT_VIDEO    =  4;
  /**
   * No type uses 5. getFileName returns "" for any type it does not list.
   */
  public static int FILE_SPLASH           =  6;


  /**
  * Method will check the SDCARD is prresent or not
  */
  public static boolean isSDPresent()
  {
    boolean bret = false;
    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
      bret= true;
    return bret;
  }

  /**
  * Method will return storage directory
  * @param dirtype
  */
  public static String getDir(int dirtype)
  {
    // Shared external root, e.g. <root>/Kareena/folloSplash.jpg.
    String dirname = Environment.getExternalStorageDirectory().getAbsolutePath();
    return (dirname+gDirs[dirtype]);
  }

  /**
  * This method will check the directories and create if not present
  */
  public static boolean checkDirs()
  {
    boolean bretval = true;
    File sdfile =new File(getDir(DIR_FOLLO));

    // mkdir makes only the last level. The result stays true if the folder already exists.
    if(!sdfile.exists())
      bretval = sdfile.mkdir();
    return bretval;
  }

  /**
  * This method will return file name by passing filetype
  * @param filetype
  */
  public static String getFileName(int filetype)
  {
    String filename ="";
    if(filetype == FILE_MYIMAGE)
    {
      filename = getDir(DIR_FOLLO);
      filename += "profilepic.jpg";
    }
    else if(filetype == FILE_COMMENT_IMAGE)
    {
      filename = getDir(DIR_FOLLO);
      filename += "commentimage.jpg";
    }
    else if(filetype == FILE_COMMENT_AUDIO)
    {
      filename = getDir(DIR_FOLLO);
      filename += "commentaudio.wav";
    }
    else if(filetype == FILE_COMMENT_VIDEO)
    {
      filename = getDir(DIR_FOLLO);
      filename += "commentvideo.3gpp";
    }
    else if(filetype == FILE_SPLASH)
    {
      filename = getDir(DIR_FOLLO);
      filename += "folloSplash.jpg";
    }
    // Empty for an unknown type. File("") then names no real file, so checkFile gives false and
    // deleteFile fails.
    return filename;
  }

  /**
  * This method is used to check file exists or not
  * @param filetype
  */
  public static boolean checkFile(int filetype)
  {
    File sdfile =new File(getFileName(filetype));
    return sdfile.exists();
  }

  /**
  * This method will delete file from storage
  * @param filetype
  */
  public static boolean deleteFile(int filetype)
  {
    File frecord =new File(getFileName(filetype));
    return frecord.delete();
  }
}
