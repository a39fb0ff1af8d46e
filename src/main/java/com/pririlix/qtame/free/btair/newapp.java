/*
 * Value object for the more-apps grid: MoreApp creates each entry and the grid adapter reads it.
 * All fields are fixed at construction, and link is the URI that a tap opens.
 */
package com.pririlix.qtame.free.btair;

/**
 * One entry of the "more apps" grid: a name, a drawable id and the link that a tap opens.
 */
public class newapp {
    private String name;
    private int pic;
    private String link;

    public newapp(String name, int pic, String link) {
        this.name = name;
        this.pic = pic;
        this.link = link;
    }

    public String getName() {
        return name;
    }

    public int getPic() {
        return pic;
    }

    public String getLink() {
        return link;
    }
}
