/*
 * Declares an ActiveAndroid table named StatisticsEntity with no columns beyond those Model
 * supplies.
 */
package com.fentavex.net.forum.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "StatisticsEntity")
public class StatisticsEntity extends Model {
}
