/*
 * Holds one shortcut row as a plain mutable bean: an int id and six string columns, each with a
 * getter and setter and no checks, so any field may be null. DatabaseHandler copies it to and from
 * the favorites table, and the tests build partial ones to seed favorites.
 */
package com.adapter;

/**
 * One shortcut row: the columns of the shortcuts and favorites tables.
 */
public class Message {
    private int id;
    /**
     * The six strings mirror the maintype, type, word, subword, description and imagelink columns;
     * a new Message has them all null and id 0.
     */
    private String mainType, type, word, subWord, description, imageLink;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMainType() {
        return mainType;
    }

    public void setMainType(String mainType) {
        this.mainType = mainType;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSubWord() {
        return subWord;
    }

    public void setSubWord(String subWord) {
        this.subWord = subWord;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }
}
