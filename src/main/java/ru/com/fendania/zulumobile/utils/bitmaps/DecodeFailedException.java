package ru.com.fendania.zulumobile.utils.bitmaps;

/**
 * Thrown when encoded tile bytes are not a PNG or JPEG image that can be decoded.
 */
public class DecodeFailedException extends Exception {

    public DecodeFailedException(String message) {
        super(message);
    }
}
