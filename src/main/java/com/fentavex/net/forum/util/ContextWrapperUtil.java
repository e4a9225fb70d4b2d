package com.fentavex.net.forum.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Gives the screens the font size chosen in the settings ("font", a scale of 1 to 1.24).
 */
public class ContextWrapperUtil {

    public static Context wrap(Context context) {
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = PreferenceUtil.getInstance().getFloat("font", 1.0f);
        return context.createConfigurationContext(configuration);
    }
}
