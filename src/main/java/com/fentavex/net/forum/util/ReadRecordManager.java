/*
 * Collects item ids in one shared in-memory set that lasts as long as the process. A repeated id
 * is stored once, and ids keep the order in which they were first recorded.
 */
package com.fentavex.net.forum.util;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The items of the home page opened in this session.
 */
public class ReadRecordManager {

    private static ReadRecordManager instance;

    private final Set<Integer> records = new LinkedHashSet<>();

    public static synchronized ReadRecordManager getInstance() {
        if (instance == null) {
            instance = new ReadRecordManager();
        }
        return instance;
    }

    public void record(int id) {
        records.add(id);
    }

    public void addRecord(int id) {
        record(id);
    }
}
