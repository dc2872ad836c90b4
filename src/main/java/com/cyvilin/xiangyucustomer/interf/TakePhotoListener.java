/*
 * Receives an int selecting the photo-taking type.
 */
package com.cyvilin.xiangyucustomer.interf;

public interface TakePhotoListener {
    void selectPhoto(int takePhotoType);
}
