package com.obraria.android.api;

/**
 * One option of a pick list: first is the id, second the label shown.
 */
public class DataHolder {
    private String first;
    private String second;

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getSecond() {
        return second;
    }

    public void setSecond(String second) {
        this.second = second;
    }
}
