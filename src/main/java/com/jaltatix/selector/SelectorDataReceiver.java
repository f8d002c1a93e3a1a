package com.jaltatix.selector;

import java.util.List;

/**
 * 接收一级数据，由选择器交给 SelectorDataProvider
 */
public interface SelectorDataReceiver {

    /**
     * 交回一级数据
     *
     * @param data    这一级的数据；没有下一级时为空列表
     * @param isError 加载失败时为 true，选择器这时提示可以重试
     */
    void send(List<SelectorItem> data, boolean isError);

}
