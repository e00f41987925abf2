/*
 * Read-only holder for a knowledge document's id, name and file type. Values arrive only through
 * deserialization, since there are no setters.
 */
package com.galmetra.android.defaults.app.mapper;

import java.io.Serializable;

/**
 * A knowledge-base document (downloaded for offline reading).
 */
public class KnowledgeInfo implements Serializable {

    private String knowledgeId;
    private String knowledgeName;
    private String fileType;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public String getFileType() {
        return fileType;
    }
}
