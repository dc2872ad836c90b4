/*
 * Field-less event class; subscribers can only react to its type, as it carries no data.
 */
package com.cyvilin.xiangyucustomer.event;

public class ERefreshBill {
}
