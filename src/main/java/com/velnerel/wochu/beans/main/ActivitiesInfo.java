package com.velnerel.wochu.beans.main;

import java.io.Serializable;

/**
 * The keyword (activity tag, or category id) an activity goods list is opened with; passed to
 * ActivitiesAct as a Serializable extra.
 */
public class ActivitiesInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String keyword;

    public ActivitiesInfo(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
