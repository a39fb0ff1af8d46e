/*
 * A value object that the list screens build and musicListAdabter reads through its getters; image
 * and song hold resource ids for setImageResource and MediaPlayer.create, and only time can change
 * after construction.
 */
package com.pririlix.qtame.free.btair;

/**
 * One song of the list: its id, name, picture resource, length as mm:ss and raw song resource.
 */
public class musicListModal {
    private int id;
    private String name;
    private int image;
    private String time;
    private int song;

    public musicListModal(int id, String name, int image, String time, int song) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.time = time;
        this.song = song;
    }

    public int getid() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getimage() {
        return image;
    }

    public String gettime() {
        return time;
    }

    /**
     * The only mutator; a row shows the text set here the next time getView binds it.
     */
    public void settime(String time) {
        this.time = time;
    }

    public int getsong() {
        return song;
    }
}
