/*
 * Unchecked exception with two modes chosen by its constructor. Kind 0 keeps a text message and
 * adds a prefix to it when read, and kind 1 keeps a cause and returns it from getCause.
 */
package com.obvetro.retouch.ui.view.guideview;

import java.io.Serializable;

public final class GuideException extends RuntimeException {
    public final int kind;
    public final Serializable payload;

    public GuideException(String message) {
        super();
        kind = 0;
        // The message is kept in payload rather than passed to super, so getMessage builds the
        // text on each call.
        payload = message;
    }

    public GuideException(Throwable cause) {
        super(cause == null ? "com.googlecode.mp4parser.RequiresParseDetailAspect" : new StringBuffer("Exception while initializing com.googlecode.mp4parser.RequiresParseDetailAspect: ").append(cause).toString());
        kind = 1;
        payload = cause;
    }

    @Override
    public Throwable getCause() {
        switch (kind) {
            default:
                return super.getCause();
            case 1:
                return (Throwable) payload;
        }
    }

    @Override
    public String getMessage() {
        String message = "";
        switch (kind) {
            case 0:
                // Example: the message "no target" reads back as "Build GuideFragment failed: no
                // target".
                return new StringBuffer(message).append("Build GuideFragment failed: ").append((String) payload).toString();
            default:
                return super.getMessage();
        }
    }
}
