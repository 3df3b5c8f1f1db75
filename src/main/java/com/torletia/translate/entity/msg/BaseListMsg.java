/*
 * Holds a list payload in the data field and hands it back unchanged from getList.
 */
package com.torletia.translate.entity.msg;

import java.util.List;

public class BaseListMsg<T> extends BaseEntity{
    private List<T>  data;

    public List<T> getList() {
        return data;
    }

}
