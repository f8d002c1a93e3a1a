/*
 * Adapts a name, a numeric id and a ProvinceBean to the SelectorItem interface so the selector
 * library can read them. The three getters only return what the setters stored, so an item left
 * unset yields null, 0 and null.
 */
package com.ralbedor.healthservicedoctor.vo.record;

import com.jaltatix.selector.SelectorItem;

public class AddressItem implements SelectorItem<ProvinceBean> {

    private String name;
    private int id;
    private ProvinceBean object;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public ProvinceBean getObject() {
        return object;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setObject(ProvinceBean object) {
        this.object = object;
    }
}
