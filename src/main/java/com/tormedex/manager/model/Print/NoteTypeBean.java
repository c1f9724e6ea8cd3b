/*
 * Plain holder pairing an int image value with a title and a label, all given at construction and
 * replaceable through setters. It has no build() and does not extend the response type.
 */
package com.tormedex.manager.model.Print;

public class NoteTypeBean {


    private int image ;

    private String title;

    private String label;

    public NoteTypeBean(int image, String title, String label) {
        this.image = image;
        this.title = title;
        this.label = label;
    }

    public int getImage() {
        return image;
    }

    public String getLabel() {
        // A null label or title reads back as an empty string.
        return label == null ? "" : label;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
