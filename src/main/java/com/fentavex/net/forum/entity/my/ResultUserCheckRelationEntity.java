package com.fentavex.net.forum.entity.my;

import com.fentavex.net.forum.entity.BaseResultEntity;

/**
 * The answer to a relation check; the callers read only its ret and text.
 */
public class ResultUserCheckRelationEntity extends BaseResultEntity {
}
