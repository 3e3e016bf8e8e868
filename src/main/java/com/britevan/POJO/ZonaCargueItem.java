package com.britevan.POJO;

import com.britevan.ZonasCargue;

/**
 * One option of the loading zones list: icon, title and the id that ZonasCargue switches on.
 */
public class ZonaCargueItem {

    private int foto;
    private String title;
    private ZonasCargue.ZonaCargueID id;

    public ZonaCargueItem(int foto, String title, ZonasCargue.ZonaCargueID id) {
        this.foto = foto;
        this.title = title;
        this.id = id;
    }

    public int getFoto() {
        return foto;
    }

    public String getTitle() {
        return title;
    }

    public ZonasCargue.ZonaCargueID getId() {
        return id;
    }
}
