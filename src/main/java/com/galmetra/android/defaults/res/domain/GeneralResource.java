package com.galmetra.android.defaults.res.domain;

import java.io.Serializable;

/**
 * A promoted resource of the study tab (csm/listResourcePromotion.do); the app reads none of its
 * fields.
 */
public class GeneralResource implements Serializable {
}
