/*
 * Stores a user's profile strings once; this class has no getters, so nothing here reads them
 * back.
 */
package com.apps.items;

public class UserItem {

    private String id, name, email, mobile, image, type;

    public UserItem(String id, String name, String email, String mobile, String image, String type) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
        this.image = image;
        this.type = type;
    }
}
