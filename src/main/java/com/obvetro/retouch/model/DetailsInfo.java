/*
 * Mutable holder for four values, two strings and two ints, set together by the constructor and
 * changeable one at a time through setters; it does not implement Serializable, unlike several
 * sibling models.
 */
package com.obvetro.retouch.model;

public class DetailsInfo {
    private String show_word;
    private int id;
    private int anime_label_id;
    private String execute_word;

    /**
     * show_word and execute_word are both Strings, so passing them in the wrong order compiles
     * without complaint.
     */
    public DetailsInfo(String show_word, int id, int anime_label_id, String execute_word) {
        this.show_word = show_word;
        this.id = id;
        this.anime_label_id = anime_label_id;
        this.execute_word = execute_word;
    }

    public int getAnime_label_id() {
        return anime_label_id;
    }

    public String getExecute_word() {
        return execute_word;
    }

    public int getId() {
        return id;
    }

    public String getShow_word() {
        return show_word;
    }

    public void setAnime_label_id(int anime_label_id) {
        this.anime_label_id = anime_label_id;
    }

    public void setExecute_word(String execute_word) {
        this.execute_word = execute_word;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setShow_word(String show_word) {
        this.show_word = show_word;
    }
}
