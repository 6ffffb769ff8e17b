/*
 * Carries the HTTP status code of a failed request alongside its message and cause. Every
 * constructor funnels into the four-argument one.
 */
package app.image;

import java.io.IOException;

/**
 * An {@link IOException} that is thrown when an Http request fails.
 */
public final class HttpException extends IOException {
    private final static long serialVersionUID = 1;

    private final int statusCode;

    public HttpException(int statusCode) {
        // Builds the message from the code, so 404 gives "Http request failed with status code:
        // 404".
        this("Http request failed with status code: " + statusCode, statusCode);
    }

    public HttpException(String message) {
        // -1 stands for "no status code known" when only a message is given.
        this(message, -1);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
