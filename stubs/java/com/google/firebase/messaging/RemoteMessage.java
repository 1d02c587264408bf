// Stand-in for Firebase Cloud Messaging's RemoteMessage, not the real library. Only data messages
// are made (new RemoteMessage.Builder(to).setMessageId(id).addData(key, value).build(), the real
// Builder's calls), so getNotification() is null, as for a real data-only push; the sender fields
// the real service fills on delivery keep their empty values.
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {
    private final String to;
    private final String messageId;
    private final Map<String, String> data;

    private RemoteMessage(String to, String messageId, Map<String, String> data) {
        this.to = to;
        this.messageId = messageId;
        this.data = data;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMessageType() {
        return null;
    }

    public long getSentTime() {
        return 0L;
    }

    public int getPriority() {
        return 0;
    }

    public String getFrom() {
        return null;
    }

    public String getTo() {
        return to;
    }

    public Notification getNotification() {
        return null;
    }

    public String getCollapseKey() {
        return null;
    }

    public int getOriginalPriority() {
        return 0;
    }

    public int getTtl() {
        return 0;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {
        private final String to;
        private String messageId;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder setMessageId(String messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, messageId, new HashMap<>(data));
        }
    }

    /**
     * The notification part of a message. This stand-in never makes one (see the top of the file);
     * the getters are the ones the app reads.
     */
    public static class Notification {
        private Notification() {
        }

        public String getTitle() {
            return null;
        }

        public String getBody() {
            return null;
        }

        public String getChannelId() {
            return null;
        }

        public String getTitleLocalizationKey() {
            return null;
        }

        public String[] getTitleLocalizationArgs() {
            return null;
        }

        public String getBodyLocalizationKey() {
            return null;
        }

        public String[] getBodyLocalizationArgs() {
            return null;
        }

        public Integer getNotificationPriority() {
            return null;
        }

        public Long getEventTime() {
            return null;
        }

        public boolean getSticky() {
            return false;
        }
    }
}
