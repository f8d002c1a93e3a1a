package com.jaltatix.selector;

/**
 * 地址选择器的数据来源：按级别提供可选的数据
 */
public interface SelectorDataProvider {

    /**
     * 提供下一级的数据
     *
     * @param currentDeep  已选数据所在的级别（从 0 开始）；请求第一级时为 0
     * @param selectedItem 上一级选中的数据；请求第一级时为 null
     * @param receiver     数据准备好后（可以是异步的）通过它交回选择器
     */
    void provide(int currentDeep, SelectorItem selectedItem, SelectorDataReceiver receiver);

}
