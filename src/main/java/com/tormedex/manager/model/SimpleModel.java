/*
 * Holds a name, an int id and a chose flag; the no-argument constructor leaves the name null, the
 * id 0 and the flag false.
 */
package com.tormedex.manager.model;

public class SimpleModel {
    String name;
    int id;
    boolean chose;

    public SimpleModel() {

    }

    public int getId() {
        return id;
    }

    /**
     * Returns null when no name was set, unlike the empty-string getters in sibling models.
     */
    public String getName() {
        return name;
    }

    public boolean isChose() {
        return chose;
    }

    public void setChose(boolean chose) {
        this.chose = chose;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public SimpleModel(String name, int id) {
        this.name = name;
        this.id = id;
    }

}
