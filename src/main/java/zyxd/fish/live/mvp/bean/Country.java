package zyxd.fish.live.mvp.bean;

import java.io.Serializable;

/**
 * Country picked on the phone login page.
 */
public class Country implements Serializable {

    @Override
    public String toString() {
        return "Country{}";
    }
}
