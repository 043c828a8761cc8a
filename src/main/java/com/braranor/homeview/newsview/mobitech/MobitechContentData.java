/*
 * Holds one content response: a session id and a list of documents, which fastjson fills from the
 * JSON body by field name. @Keep stops code shrinking from renaming or removing the fields and
 * accessors that this mapping relies on.
 */
package com.braranor.homeview.newsview.mobitech;

import android.support.annotation.Keep;
import android.text.TextUtils;

import java.util.List;

@Keep
public class MobitechContentData {

    private String sessionId;
    private List<MobitechContent> documents;

    /**
     * Valid only when the session id is non-null and non-empty and the document list exists with
     * at least one entry.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(sessionId) && documents != null && !documents.isEmpty();
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public List<MobitechContent> getDocuments() {
        return documents;
    }

    public void setDocuments(List<MobitechContent> documents) {
        this.documents = documents;
    }
}
