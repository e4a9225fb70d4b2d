/* Stand-in for MobLink (com.mob.moblink, not served; a deep-link service): an activity that can open the scene of
 * a link. With no MobLink service no scene ever arrives. */
package com.mob.moblink;

public interface SceneRestorable {
    void onReturnSceneData(Scene scene);
}
