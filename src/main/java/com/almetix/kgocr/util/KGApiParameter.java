/*
 * Holds one immutable name and value pair for a request; the name is trimmed and must not end up
 * null or empty, while the value may be anything, null included.
 */
package com.almetix.kgocr.util;

public class KGApiParameter {
    
    public final String name;
    
    public final Object value;
    
    KGApiParameter(String name, Object value) throws IllegalArgumentException {
        
        if (null != name) name = name.trim();
        
        if (null == name || 0 >= name.length())
            throw new IllegalArgumentException("The argument 'name' can NOT be NULL or BLANK.");
        
        this.name = name;
        this.value = value;
    }
    
    @Override
    public String toString() {
        return ("KGApiParameter{" + "name='" + name + '\'' + ", value=" + value + '}');
    }
}
