package com.almetix.kgocr.util;

import java.util.ArrayList;
import java.util.List;

public class KGApiParameterList extends ArrayList<KGApiParameter> {
    
    private static final long serialVersionUID = 3668948424416187047L;
    
    private KGApiParameterList() {}
    
    public final Boolean add(String name, Object value) throws IllegalArgumentException {
        return add(new KGApiParameter(name, value));
    }
    
    public final KGApiParameterList with(String name, Object value) throws IllegalArgumentException {
        add(name, value);
        return this;
    }
    
    /**
     * Removes the first parameter with the given name.
     *
     * @param name the parameter name
     */
    public void remove(String name) {
        for (KGApiParameter parameter : this) {
            if (parameter.name.equals(name)) {
                remove(parameter);
                break;
            }
        }
    }
    
    /**
     * Removes all parameters whose name starts with the given prefix.
     *
     * @param content the name prefix
     */
    public void removeContains(String content) {
        List<KGApiParameter> list = new ArrayList<>();
        for (KGApiParameter parameter : this) {
            if (parameter.name.startsWith(content)) {
                list.add(parameter);
            }
        }
        for (KGApiParameter parameter : list) {
            remove(parameter);
        }
    }
    
    /**
     * @param name the parameter name
     * @return the value of the first parameter with that name, or null if none
     */
    public Object getValue(String name) {
        for (KGApiParameter parameter : this) {
            if (parameter.name.equals(name)) {
                return parameter.value;
            }
        }
        return null;
    }
    
    /**
     * Creates an empty API parameter list.
     *
     * @return It returns the created object.
     */
    public static final KGApiParameterList create() {
        return (new KGApiParameterList());
    }
    
    /**
     * Creates an API parameter list containing a name and value.
     *
     * @param name  the name of element in parameter list.
     * @param value the value of element in parameter list.
     * @return It returns created object with the parameter given.
     * @throws IllegalArgumentException <strong>name</strong> can not be NULL nor blank.
     */
    public static final KGApiParameterList createWith(String name, Object value)
            throws IllegalArgumentException {
        return (new KGApiParameterList()).with(name, value);
    }
    
    public final boolean contains(String name) {
        for (KGApiParameter parameter : this) {
            if (parameter.name.equals(name)) return (true);
        }
        return (false);
    }
}
