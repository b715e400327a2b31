package com.velnerel.wochu.beans.db;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One entry of the local search history (ORMLite table). id grows with each search, so the newest
 * entry has the largest id.
 */
@DatabaseTable(tableName = "search_history")
public class SearchHistory {

    @DatabaseField(generatedId = true)
    private int id;

    @DatabaseField
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
