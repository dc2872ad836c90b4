/*
 * One dictionary entry pairing dictTypeName with a second string field.
 */
package com.cyvilin.xiangyucustomer.model;

import java.io.Serializable;

public class ResponseDictionaryModel implements Serializable {
    public String dictTypeName;
    public String id;
}
