/* Stand-in for MobLink (com.mob.moblink, not served; a deep-link service): the scene (page path and its
 * parameters) that a link asks the app to open. */
package com.mob.moblink;

import java.util.HashMap;

public class Scene {
    public String path;
    public HashMap<String, Object> params;
}
