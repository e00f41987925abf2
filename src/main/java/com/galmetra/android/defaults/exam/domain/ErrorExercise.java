/*
 * Serializable record naming, by itemId, one question answered wrongly in an exercise.
 */
package com.galmetra.android.defaults.exam.domain;

import java.io.Serializable;

/**
 * 练习中答错的试题
 */
public class ErrorExercise implements Serializable {

    private String itemId;

    public String getItemId() {
        return itemId;
    }
}
