/*
 * Stand-in for the in-house common library's network.bean.ResopnseBean (sic; the library is not
 * in the tree and no registry serves it): the common {"code": ..., "data": ...} reply, filled by
 * Gson through a TypeToken of the data type.
 */
package com.base.lib.common.network.bean;

public class ResopnseBean<T> {

    private String code;
    private T data;

    /**
     * "0" on success.
     */
    public String getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
