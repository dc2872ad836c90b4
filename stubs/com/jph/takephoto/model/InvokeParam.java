// Stand-in for TakePhoto 4.0 (com.jph.takephoto): a TakePhoto call held while permissions are asked.
package com.jph.takephoto.model;

import java.lang.reflect.Method;

public class InvokeParam extends org.devio.takephoto.model.InvokeParam {
    public InvokeParam(Object proxy, Method method, Object[] args) {
        super(proxy, method, args);
    }
}
