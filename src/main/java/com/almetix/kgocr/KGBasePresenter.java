/*
 * Empty public base class with no fields or methods of its own.
 */
package com.almetix.kgocr;

public class KGBasePresenter {
}
