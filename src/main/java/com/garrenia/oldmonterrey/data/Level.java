/*
 * Holds one level's saved state: its id, its parent's id, and whether it is complete and unlocked.
 * The public fields can be read and written directly or through the matching getters and setters.
 */
package com.garrenia.oldmonterrey.data;

public class Level {

    public String id;
    public String idParent;
    public  boolean complete;
    public  boolean unlocked;

    /**
     * A level built with no arguments is locked and incomplete, with empty id strings rather than
     * nulls.
     */
    public Level() {
        id = "";
        idParent = "";
        complete = false;
        unlocked = false;
    }

    public Level(String id, String idParent, boolean complete, boolean unlocked) {
        this.id = id;
        this.idParent = idParent;
        this.complete = complete;
        this.unlocked = unlocked;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdParent() {
        return idParent;
    }

    public void setIdParent(String idParent) {
        this.idParent = idParent;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public boolean isUnlocked() {
        return unlocked;
    }

    public void setUnlocked(boolean unlocked) {
        this.unlocked = unlocked;
    }
}
