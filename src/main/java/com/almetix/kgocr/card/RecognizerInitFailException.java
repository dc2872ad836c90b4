/*
 * Checked exception for when a recognizer cannot be created; every instance carries the same fixed
 * message.
 */
package com.almetix.kgocr.card;

public class RecognizerInitFailException extends Exception {
    private static final String msg = "Recognizer Cannot Create Instanse";
    private static final long serialVersionUID = -5328131538799809770L;
    public RecognizerInitFailException() {
        super(msg);
    }
}
