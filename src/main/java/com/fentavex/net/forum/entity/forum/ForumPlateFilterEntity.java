package com.fentavex.net.forum.entity.forum;

import java.io.Serializable;

public class ForumPlateFilterEntity implements Serializable {
}
