/*
 * Immutable song value: an id, a title and a file path, all set once in the constructor.
 */
package com.soltazo.music.data.models;

public class Song {
    private final long id;
    private final String title;
    /**
     * The song's file path.
     */
    private final String data;

    public Song(long id, String title, String data) {
        this.id = id;
        this.title = title;
        this.data = data;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getData() {
        return data;
    }
}
