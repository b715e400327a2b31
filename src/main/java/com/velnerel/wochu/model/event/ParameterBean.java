/*
 * Generic wrapper that nests one payload under the parameters field for sending.
 */
package com.velnerel.wochu.model.event;

public class ParameterBean<T> {

    public T parameters;

    public T getParameters() {
        return parameters;
    }

    public void setParameters(T parameters) {
        this.parameters = parameters;
    }
}
