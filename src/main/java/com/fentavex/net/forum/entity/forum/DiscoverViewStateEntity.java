/*
 * An ActiveAndroid model stored in the DiscoverViewStateEntity table, declaring no columns.
 */
package com.fentavex.net.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "DiscoverViewStateEntity")
public class DiscoverViewStateEntity extends Model {
}
