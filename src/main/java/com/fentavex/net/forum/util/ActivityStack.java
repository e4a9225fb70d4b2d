/*
 * Lazily created singleton that tracks live activities so they can all be finished at once; a null
 * activity is ignored on add and remove.
 */
package com.fentavex.net.forum.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityStack {
    private static ActivityStack instance;

    private List<Activity> activities =new ArrayList<>();

    public static ActivityStack getInstance() {
        if(instance==null){
            instance=new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity){
        if(activity!=null){
            activities.add(activity);
        }
    }

    /**
     * Finishes every tracked activity, then empties the list so finished activities are no longer
     * referenced.
     */
    public void finishAll(){
        for(Activity activity:activities){
            activity.finish();
        }
        activities.clear();
    }

    public void removeActivity(Activity activity){
        if(activity!=null){
            activities.remove(activity);
        }
    }
}
