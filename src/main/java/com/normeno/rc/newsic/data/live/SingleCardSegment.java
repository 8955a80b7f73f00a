/*
 * Holds the fields of one card, matching LiveCard, plus an integer id and no JSON annotations. It
 * is built either empty through setters or from a stored CardEntity, whose id, position, per-row
 * count, background root, type and items it copies field by field.
 */
package com.normeno.rc.newsic.data.live;

import app.data.local.CardEntity;

import java.util.List;

public class SingleCardSegment {
    /**
     * Only this class has id; LiveCard has none. A segment filled through setters keeps 0 until
     * setId is called.
     */
    private int id;

    private int position;

    private int per_row;

    private String background_root;

    private String type;

    private List<CardItem> items;

    /**
     * Leaves every field at its default: 0 for the ints and null for the strings and items.
     */
    public SingleCardSegment() {
    }

    public String getBackground_root() {
        return background_root;
    }

    public int getId() {
        return id;
    }

    public List<CardItem> getItems() {
        return items;
    }

    public int getPer_row() {
        return per_row;
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public void setBackground_root(String background_root) {
        this.background_root = background_root;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setItems(List<CardItem> items) {
        this.items = items;
    }

    public void setPer_row(int per_row) {
        this.per_row = per_row;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "SingleCardSegment{" +
                "id=" + id +
                ", position=" + position +
                ", per_row=" + per_row +
                ", background_root='" + background_root + '\'' +
                ", type='" + type + '\'' +
                ", items=" + items +
                '}';
    }

    /**
     * Reads each value from the entity's getters once at construction. Later changes to the
     * entity's scalar fields do not reach this segment.
     */
    public SingleCardSegment(CardEntity item) {
        this.id = item.getId();
        this.position = item.getPosition();
        this.per_row = item.getPerRow();
        this.background_root = item.getBackgroundRoot();
        this.type = item.getType();
        // Takes the list object that getItems returns, and builds no new list here.
        this.items = item.getItems();
    }
}
