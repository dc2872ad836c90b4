/*
 * Subclasses the AndroidX FileProvider without adding any behaviour.
 */
package com.cyvilin.xiangyucustomer.provide;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
