/*
 * Empty marker event whose type alone signals a picture confirmation.
 */
package com.almetix.kgocr.event;

public class ConfirmPictureEvent {
}
