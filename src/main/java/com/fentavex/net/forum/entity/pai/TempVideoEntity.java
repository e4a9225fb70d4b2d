package com.fentavex.net.forum.entity.pai;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

/**
 * A video kept for a pai draft.
 */
@Table(name = "TempVideoEntity")
public class TempVideoEntity extends Model {
}
