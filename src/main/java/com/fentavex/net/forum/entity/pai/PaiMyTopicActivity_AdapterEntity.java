package com.fentavex.net.forum.entity.pai;

/**
 * A row of the my-topics list; the screen only keeps and clears a list of them.
 */
public class PaiMyTopicActivity_AdapterEntity {
}
