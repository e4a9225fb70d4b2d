package com.fentavex.net.forum.entity.pai;

public class PaiMyTopicActivity_AdapterEntity {
}
