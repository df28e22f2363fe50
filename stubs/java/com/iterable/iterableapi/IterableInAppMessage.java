// Stands in for the Iterable Android SDK (marketing inbox service), which is not on the build.
// An in-app (inbox) message as the service would hand it over.
package com.iterable.iterableapi;

import java.util.Date;
import org.json.JSONObject;

public class IterableInAppMessage {

    public static class Content {
        public final String html;

        public Content(String html) {
            this.html = html;
        }
    }

    public static class InboxMetadata {
        public final String title;
        public final String subtitle;

        public InboxMetadata(String title, String subtitle) {
            this.title = title;
            this.subtitle = subtitle;
        }
    }

    private final String messageId;
    private final Content content;
    private final JSONObject customPayload;
    private final Date createdAt;
    private final Date expiresAt;
    private final InboxMetadata inboxMetadata;
    private volatile boolean read;
    private volatile boolean markedForDeletion;

    public IterableInAppMessage(String messageId, Content content, JSONObject customPayload,
                                Date createdAt, Date expiresAt, InboxMetadata inboxMetadata) {
        this.messageId = messageId;
        this.content = content;
        this.customPayload = customPayload;
        this.createdAt = createdAt;
        this.expiresAt = expiresAt;
        this.inboxMetadata = inboxMetadata;
    }

    public String getMessageId() {
        return messageId;
    }

    public Content getContent() {
        return content;
    }

    public JSONObject getCustomPayload() {
        return customPayload;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public Date getExpiresAt() {
        return expiresAt;
    }

    public InboxMetadata getInboxMetadata() {
        return inboxMetadata;
    }

    public boolean isRead() {
        return read;
    }

    void setRead(boolean read) {
        this.read = read;
    }

    public boolean isMarkedForDeletion() {
        return markedForDeletion;
    }

    public void markForDeletion(boolean delete) {
        this.markedForDeletion = delete;
    }
}
