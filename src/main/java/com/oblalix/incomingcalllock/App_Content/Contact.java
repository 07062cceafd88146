/*
 * Plain mutable holder for one contact's name, phone number, photo id and a checked flag; fields
 * stay null or false until set, and no setter validates its argument.
 */
package com.oblalix.incomingcalllock.App_Content;

public class Contact {

    private String name;
    private String number;
    private boolean checked;
    private String photoId;


    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isChecked() {
        return checked;
    }

}
