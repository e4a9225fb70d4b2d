package com.fentavex.net.forum.entity.pai;

/**
 * A row of the my-topics list: a topic and its group, 1 for the topics the user created, 2 for
 * those the user follows.
 */
public class PaiMyTopicActivity_AdapterEntity {

    private PaiMyTopicActivityEntity.DataEntity.TopicsEntity topic;
    private int group;

    public PaiMyTopicActivity_AdapterEntity(PaiMyTopicActivityEntity.DataEntity.TopicsEntity topic, int group) {
        this.topic = topic;
        this.group = group;
    }

    public PaiMyTopicActivityEntity.DataEntity.TopicsEntity getTopic() {
        return topic;
    }

    public int getGroup() {
        return group;
    }
}
