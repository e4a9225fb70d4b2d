package com.fentavex.net.forum.entity.infoflowmodule;

public class InfoFlowPaiHotEntity {
}
