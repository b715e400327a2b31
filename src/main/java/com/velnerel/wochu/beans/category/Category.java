package com.velnerel.wochu.beans.category;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * A goods category as sent by the category list call and cached in the local database (ORMLite
 * table; CategoryDao orders by displayIndex and filters by parentId). Top-level categories have
 * parentId 0. checkicon and uncheckicon are the icons for the selected and normal state.
 */
@DatabaseTable(tableName = "category")
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    @DatabaseField(id = true)
    private int id;

    @DatabaseField
    private int parentId;

    @DatabaseField
    private String name;

    @DatabaseField
    private int displayIndex;

    @DatabaseField
    private String checkicon;

    @DatabaseField
    private String uncheckicon;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCheckicon() {
        return checkicon;
    }

    public String getUncheckicon() {
        return uncheckicon;
    }
}
