package com.beldabex.android.ui.model;

/**
 * Holds one value picked for a request item: its value, its name (a field label, or
 * "child_item_id", "item_mandatory", "quantity"), its field id and an enabled/required flag.
 */
public class CommonItemsDetails {

    private String value;
    private String name;
    private Integer id;
    private boolean enabled;

    public CommonItemsDetails(String value, String name, Integer id, boolean enabled) {
        this.value = value;
        this.name = name;
        this.id = id;
        this.enabled = enabled;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * The value alone, so that CommonUtils.checkIsEmpty(Object) tells an entry without a value.
     */
    @Override
    public String toString() {
        return value;
    }
}
