package com.jalrera.app.network;

/**
 * Unchecked, so onStart can pass it straight to onError.
 */
public class NetErrException extends RuntimeException {

    /**
     * Instantiates a new NetErrException.
     *
     * @param detailMessage the detail message
     */
    public NetErrException(String detailMessage) {
        super(detailMessage);
    }

    private static final long serialVersionUID = -3807218937095247231L;
}
