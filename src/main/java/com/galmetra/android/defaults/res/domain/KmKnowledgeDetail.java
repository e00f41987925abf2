package com.galmetra.android.defaults.res.domain;

import java.io.Serializable;

/**
 * A knowledge item the user looked at lately, as the study tab lists it.
 */
public class KmKnowledgeDetail implements Serializable {

    private String knowledgeId;
    private String knowledgeName;
    /**
     * subType is a plain string, and this class defines no values for it.
     */
    private String subType;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getSubType() {
        return subType;
    }
}
