package com.galmetra.android.defaults.els.constants;

import java.io.Serializable;
import java.util.List;

/**
 * A course category and its child categories; the category tree's root comes back from
 * getCourseCategory with the top categories as its children.
 */
public class ElsCategory implements Serializable {

    private String categoryId;
    private String categoryName;
    /**
     * The next level down. For the root these are the top categories.
     */
    private List<ElsCategory> childCategories;

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public List<ElsCategory> getChildCategories() {
        return childCategories;
    }
}
