/*
 * Turns chat smiley codes into pictures. The static block reads the public fields of this class by
 * reflection and maps each value, such as "[ee_3]", to its field name, "ee_3". getSmiledText then
 * scans a message for bracketed spans, looks each one up and lays an ImageSpan of the resource
 * with that name over it. picture looks the name up as a drawable first and then as a mipmap. A
 * new smiley needs a public static String field holding its code and a resource named like the
 * field.
 */
package com.fentavex.net.forum.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * The smileys of the chat: ee_1 to ee_78 (the names of the smiley panel, read by reflection) are
 * written in messages as "[ee_1]"... and shown as the picture of that name.
 */
public class SmileUtils {

    /**
     * Each value is the field's own name in square brackets. The static block needs every public
     * field of this class to be a static String.
     */
    public static final String ee_1 = "[ee_1]";
    public static final String ee_2 = "[ee_2]";
    public static final String ee_3 = "[ee_3]";
    public static final String ee_4 = "[ee_4]";
    public static final String ee_5 = "[ee_5]";
    public static final String ee_6 = "[ee_6]";
    public static final String ee_7 = "[ee_7]";
    public static final String ee_8 = "[ee_8]";
    public static final String ee_9 = "[ee_9]";
    public static final String ee_10 = "[ee_10]";
    public static final String ee_11 = "[ee_11]";
    public static final String ee_12 = "[ee_12]";
    public static final String ee_13 = "[ee_13]";
    public static final String ee_14 = "[ee_14]";
    public static final String ee_15 = "[ee_15]";
    public static final String ee_16 = "[ee_16]";
    public static final String ee_17 = "[ee_17]";
    public static final String ee_18 = "[ee_18]";
    public static final String ee_19 = "[ee_19]";
    public static final String ee_20 = "[ee_20]";
    public static final String ee_21 = "[ee_21]";
    public static final String ee_22 = "[ee_22]";
    public static final String ee_23 = "[ee_23]";
    public static final String ee_24 = "[ee_24]";
    public static final String ee_25 = "[ee_25]";
    public static final String ee_26 = "[ee_26]";
    public static final String ee_27 = "[ee_27]";
    public static final String ee_28 = "[ee_28]";
    public static final String ee_29 = "[ee_29]";
    public static final String ee_30 = "[ee_30]";
    public static final String ee_31 = "[ee_31]";
    public static final String ee_32 = "[ee_32]";
    public static final String ee_33 = "[ee_33]";
    public static final String ee_34 = "[ee_34]";
    public static final String ee_35 = "[ee_35]";
    public static final String ee_36 = "[ee_36]";
    public static final String ee_37 = "[ee_37]";
    public static final String ee_38 = "[ee_38]";
    public static final String ee_39 = "[ee_39]";
    public static final String ee_40 = "[ee_40]";
    public static final String ee_41 = "[ee_41]";
    public static final String ee_42 = "[ee_42]";
    public static final String ee_43 = "[ee_43]";
    public static final String ee_44 = "[ee_44]";
    public static final String ee_45 = "[ee_45]";
    public static final String ee_46 = "[ee_46]";
    public static final String ee_47 = "[ee_47]";
    public static final String ee_48 = "[ee_48]";
    public static final String ee_49 = "[ee_49]";
    public static final String ee_50 = "[ee_50]";
    public static final String ee_51 = "[ee_51]";
    public static final String ee_52 = "[ee_52]";
    public static final String ee_53 = "[ee_53]";
    public static final String ee_54 = "[ee_54]";
    public static final String ee_55 = "[ee_55]";
    public static final String ee_56 = "[ee_56]";
    public static final String ee_57 = "[ee_57]";
    public static final String ee_58 = "[ee_58]";
    public static final String ee_59 = "[ee_59]";
    public static final String ee_60 = "[ee_60]";
    public static final String ee_61 = "[ee_61]";
    public static final String ee_62 = "[ee_62]";
    public static final String ee_63 = "[ee_63]";
    public static final String ee_64 = "[ee_64]";
    public static final String ee_65 = "[ee_65]";
    public static final String ee_66 = "[ee_66]";
    public static final String ee_67 = "[ee_67]";
    public static final String ee_68 = "[ee_68]";
    public static final String ee_69 = "[ee_69]";
    public static final String ee_70 = "[ee_70]";
    public static final String ee_71 = "[ee_71]";
    public static final String ee_72 = "[ee_72]";
    public static final String ee_73 = "[ee_73]";
    public static final String ee_74 = "[ee_74]";
    public static final String ee_75 = "[ee_75]";
    public static final String ee_76 = "[ee_76]";
    public static final String ee_77 = "[ee_77]";
    public static final String ee_78 = "[ee_78]";

    /**
     * Text of each smiley to its name.
     */
    private static final Map<String, String> names = new HashMap<>();

    static {
        // getFields returns only public fields, so the private map is skipped. Each field read
        // must be static, because it is read with a null object, and must hold a String, because
        // of the cast.
        for (Field field : SmileUtils.class.getFields()) {
            try {
                // Value to name: "[ee_12]" maps to "ee_12".
                names.put((String) field.get(null), field.getName());
            } catch (IllegalAccessException e) {
                // Thrown unchecked because a static initializer can't throw checked exceptions; it
                // makes the class fail to initialize.
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The key must include the brackets: "[ee_5]" matches, "ee_5" does not.
     */
    public static boolean containsKey(String key) {
        return names.containsKey(key);
    }

    /**
     * The text with each smiley shown as its picture (a drawable or mipmap of its name).
     */
    public static Spannable getSmiledText(Context context, String text) {
        // The spans are laid over the original text and its characters stay as they are, so the
        // codes remain in the text beneath the pictures.
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = text.indexOf('[');
        while (start >= 0) {
            // Takes the first ']' after this '['. For "[a[ee_1]", start 0 and end 7 give
            // "[a[ee_1]", which is not in the map; the next '[' is at 2, and "[ee_1]" matches.
            int end = text.indexOf(']', start);
            if (end < 0) {
                // With no ']' after this '[', none follows any later '[' either, so the scan
                // stops.
                break;
            }
            String name = names.get(text.substring(start, end + 1));
            if (name != null) {
                Drawable drawable = picture(context, name);
                if (drawable != null) {
                    // Uses the resource's own size, so the smiley isn't scaled to the text height.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    builder.setSpan(new ImageSpan(drawable), start, end + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Moves on by one character, not past end, so a '[' inside a span that didn't match is
            // still tried, as in the example above.
            start = text.indexOf('[', start + 1);
        }
        return builder;
    }

    public static Drawable picture(Context context, String name) {
        // getIdentifier returns 0 when the name isn't found; the lookup is in the app's own
        // package.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(name, "mipmap", context.getPackageName());
        }
        // Null when neither type has the name; getSmiledText then leaves the code as text.
        return id == 0 ? null : ContextCompat.getDrawable(context, id);
    }
}
