/*
 * Event holding a changed nickname; the empty constructor leaves it null.
 */
package com.cyvilin.xiangyucustomer.event;

public class EChangeNickName {

    public String nickName;

    public EChangeNickName() {
    }

    public EChangeNickName(String nickName) {
        this.nickName = nickName;
    }
}
