/*
 * Shares one static, unsynchronized Contact list across the whole process.
 */
package com.oblalix.incomingcalllock.App_Content;

import java.util.ArrayList;

public class ContactStore {
    public static final ArrayList<Contact> contacts = new ArrayList<>();
}
