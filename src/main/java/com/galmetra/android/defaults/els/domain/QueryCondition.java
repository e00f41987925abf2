package com.galmetra.android.defaults.els.domain;

import java.io.Serializable;

/**
 * Filters for the selectable-course list (the category), sent as one JSON query value.
 */
public class QueryCondition implements Serializable {

    /**
     * Its name becomes the key in the JSON query, so renaming it changes the request.
     */
    private String categoryId;

    public QueryCondition(String categoryId) {
        this.categoryId = categoryId;
    }
}
