package com.almetix.kgocr.event;

/**
 * Toast 消失事件
 */
public class ToastDisappearEvent {
}
