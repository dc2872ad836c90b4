/*
 * Declares one no-argument reset callback.
 */
package com.cyvilin.xiangyucustomer.interf;

public interface MapFilterInterface {

    void reset();
}
