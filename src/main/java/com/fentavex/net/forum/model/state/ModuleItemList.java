package com.fentavex.net.forum.model.state;

public class ModuleItemList {
}
