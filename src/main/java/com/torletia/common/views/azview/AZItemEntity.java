package com.torletia.common.views.azview;

/**
 * desc   : 字母索引列表的一项：值和它所在分组的字母（或分组名）
 */
public class AZItemEntity<T> {
    private T value;
    /**
     * The group the item is listed under: a letter A-Z or a group name; null for no group.
     */
    private String sortLetters;

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
