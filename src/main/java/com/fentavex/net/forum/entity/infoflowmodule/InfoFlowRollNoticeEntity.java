package com.fentavex.net.forum.entity.infoflowmodule;

public class InfoFlowRollNoticeEntity {
}
