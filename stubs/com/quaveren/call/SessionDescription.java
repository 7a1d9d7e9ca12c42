// Stand-in for com.quaveren.call, a repackaged WebRTC API: a session description (SDP) and its kind.
package com.quaveren.call;

public class SessionDescription {
    public enum Type {
        OFFER,
        PRANSWER,
        ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(java.util.Locale.US);
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
