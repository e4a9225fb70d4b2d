package com.fentavex.net.forum.entity.gift;

import java.io.Serializable;

/**
 * A gift shown on a user's home page; the callers only pass the list on to its adapter.
 */
public class GiftDataEntity implements Serializable {
}
