package com.cyvirel.zzyzj.model;

/**
 * A popup choice: its label and state (0 plain, otherwise highlighted).
 */
public class PopItemBean {
    private final String name;
    private final int state;

    public PopItemBean(String name, int state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public int getState() {
        return state;
    }
}
