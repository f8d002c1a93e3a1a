package com.jaltatix.selector.listener;

import com.jaltatix.selector.SelectorItem;

import java.util.List;

/**
 * 地址选择完成的回调
 */
public interface SelectorSubmitListener {

    /**
     * @param selectorItemList 从第一级起每一级选中的数据，依次排列
     */
    void onSelected(List<SelectorItem> selectorItemList);

}
