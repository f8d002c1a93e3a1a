package com.jaltatix.selector;

/**
 * 地址选择器中，一条数据的抽象实现类
 */
public interface SelectorItem<T> {

    /**
     * 返回数据的id
     */
    int getId();

    /**
     * 返回数据的名称
     */
    String getName();

    /**
     * 返回数据实体
     */
    T getObject();

}
