package com.fentavex.net.forum.entity.gift;

import java.io.Serializable;

public class GiftDataEntity implements Serializable {
}
