/*
 * Event holding a changed bound phone number; the empty constructor leaves it null.
 */
package com.cyvilin.xiangyucustomer.event;

public class EChangeBindPhone {

    public String bindPhone;

    public EChangeBindPhone() {
    }

    public EChangeBindPhone(String bindPhone) {
        this.bindPhone = bindPhone;
    }
}
