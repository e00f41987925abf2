package com.galmetra.android.defaults.res.domain;

import java.io.Serializable;

/**
 * A course introduction (course/courseDemoList); the app reads none of its fields.
 */
public class CourseDemo implements Serializable {
}
