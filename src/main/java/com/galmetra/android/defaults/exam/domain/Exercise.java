/*
 * One row of the practice list. ExerIndexAdapter treats an exerciseCount above zero as practised,
 * which makes the row's tip show the last result instead of entering the exercise.
 */
package com.galmetra.android.defaults.exam.domain;

/**
 * 我的练习列表中的一项
 */
public class Exercise {

    private String exerciseId;
    private String exerciseName;
    /** 最近一次作答的版本，-1 为未作答 */
    private int version = -1;
    /** 已练习次数 */
    private int exerciseCount;

    public String getExerciseId() {
        return exerciseId;
    }

    public String getExerciseName() {
        return exerciseName;
    }

    public int getVersion() {
        return version;
    }

    public int getExerciseCount() {
        return exerciseCount;
    }
}
