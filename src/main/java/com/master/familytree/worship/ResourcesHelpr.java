/*
 * Creates a "worship" folder in the app's external cache directory and lists the names of its
 * files.
 */
package com.master.familytree.worship;

import android.content.Context;

import java.io.File;
import java.util.List;

public class ResourcesHelpr {

    public static final String XML_WORSHIP = "xml_worship";

    private String RES_PATH = "worship";



    /**
     * Stores the folder path in RES_PATH and returns File.list(), which is null if the path cannot
     * be listed.
     */
    public String[] init(Context context){
        File file = new File(context.getExternalCacheDir(),"worship");
        if (!file.exists()){
            file.mkdirs();
        }
        RES_PATH = file.getPath();

        return file.list();
    }

    private void judgeUpRes(Context context,List<String> upZips){
        String[] locats = init(context);

        for (String upZip : upZips){
            for (String locat : locats){
                if (upZip.equals(locat)){
                    break;
                }
            }
        }
    }

    private void getLocatZip(){

    }
}
