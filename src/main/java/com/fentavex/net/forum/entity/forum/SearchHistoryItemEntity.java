package com.fentavex.net.forum.entity.forum;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

@Table(name = "SearchHistoryItemEntity")
public class SearchHistoryItemEntity extends Model {
}
