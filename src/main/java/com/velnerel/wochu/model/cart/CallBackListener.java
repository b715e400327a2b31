/*
 * Generic callback that hands one typed result to a listener through onSuccess.
 */
package com.velnerel.wochu.model.cart;

public interface CallBackListener<T> {
    /**
     * 类型自己做强转，通用型接口
     */
    void onSuccess(T object);
}
