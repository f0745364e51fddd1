/*
 * Keeps the push state that the scheduling code shares: the last login time and config paths
 * loaded from the app's shared preferences, and the saved copy of the push config file. Push and
 * BootReceiver call updateFromSharedData before EventManager reads lastLoginTime and opens the
 * config through getCfgFileInputStream.
 */
package com.garrevex.ssjj.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class Model {
    private static Model sInstance; 
      
    long lastLoginTime = 0;
    private String mPersistentDataPath = "";
    private String mCfgDirRelativePath = "";
    
    /**
     * Created on the first call; the one instance holds whatever was last loaded.
     */
    public static Model getInstance() {
        if (sInstance == null) {
            sInstance = new Model();
        }
        
        return sInstance;
    }
    
    public void updateFromSharedData(Context ct) {
        // Reads the preferences file named after the package, the one Push.regPushs writes;
        // missing keys give 0 and null.
        SharedPreferences sharedata = ct.getSharedPreferences(ct.getPackageName(),
                Context.MODE_PRIVATE);
        lastLoginTime = sharedata.getLong(SharedDataKey.LAST_LOGIN_TIME, 0);
        mPersistentDataPath = sharedata.getString(SharedDataKey.PRESISTENT_DATA_PATH, null);
        mCfgDirRelativePath = sharedata.getString(SharedDataKey.CFG_DIR_RELATIVE_PATH, null);
        Logger.log("LastLoginTime = " + lastLoginTime);
        Logger.log("PersistentDataPath = " + mPersistentDataPath);
        Logger.log("CfgDirRelativePath = " + mCfgDirRelativePath);
    }
    
    public String getCfgRelativePath() {
        // For example, the directory "cfg" gives "cfg/Push.xml".
        return mCfgDirRelativePath + "/" + Config.CFG_NAME;
    }
    
    public String getCfgPresistentDataPath() {
        return mPersistentDataPath + "/" + getCfgRelativePath();
    }

    /**
     * Returns Push.xml in the app's files directory. With content, the file is created if needed
     * and overwritten. Without content, an existing file is read and written back unchanged, and a
     * missing file gives null. Any exception also gives null.
     */
    public File getCfgFile(Context ct, String cfgContent) {
        String filesPath = ct.getFilesDir().getAbsolutePath();
        String cfgFilePath = filesPath + File.separator + Config.CFG_NAME;
        
        Logger.log("getCfgFile, cfgFilePath = " + cfgFilePath);

        File cfgFile = null;
        FileOutputStream fileOutputStream = null;
        try {
            cfgFile = new File(cfgFilePath);
            if (!cfgFile.exists()) {
                if (cfgContent == null) {
                    Logger.log("err: cant find cfgfile, and cfgContent == null");
                    return null;
                }
                cfgFile.createNewFile();
            }
            else {
                if (cfgContent == null) {
                    cfgContent = FileUtil.getStringFromFile(cfgFilePath);
                }
            }
            
            
            if (cfgContent == null) {
                Logger.log("err: cant make cfgContent");
                cfgFile = null;
            } else {
                Logger.log("getCfgFile, write file begin");
                // Passing false opens the file for overwrite, so no old content is left after the
                // new text.
                fileOutputStream = new FileOutputStream(cfgFile, false);
                fileOutputStream.write(cfgContent.getBytes());
                fileOutputStream.flush();
                fileOutputStream.close();
                Logger.log("getCfgFile, write file done");
            }
           
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
            cfgFile = null;
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
        }

        return cfgFile;
    }
    
    /**
     * Returns null when no file is available or it cannot be opened; the caller owns the stream
     * and must close it, as EventManager does.
     */
    public FileInputStream getCfgFileInputStream(Context ct, String cfgContent) {
        FileInputStream stream = null;
        File cfgFile = getCfgFile(ct, cfgContent);
        if(cfgFile != null) {
            try {
                stream = new FileInputStream(cfgFile);
            }
            catch(Exception ex) {
                Logger.log(ex.getMessage());
            }
        }
        
        return stream;
    }
}
