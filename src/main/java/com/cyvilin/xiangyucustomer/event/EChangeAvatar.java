/*
 * Event holding a changed avatar URL; the empty constructor leaves it null.
 */
package com.cyvilin.xiangyucustomer.event;

public class EChangeAvatar {

    public String avatarUrl;

    public EChangeAvatar() {
    }

    public EChangeAvatar(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }
}
