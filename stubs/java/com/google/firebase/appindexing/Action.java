// Stand-in for Firebase App Indexing (com.google.firebase:firebase-appindexing), not served to this build and needing Google Play services.
package com.google.firebase.appindexing;

/** A user action on a piece of content: its type, the content's name and URL. */
public final class Action {
    public final String type;
    public final String name;
    public final String url;

    public Action(String type, String name, String url) {
        this.type = type;
        this.name = name;
        this.url = url;
    }

    @Override
    public String toString() {
        return type + "(" + name + ", " + url + ")";
    }
}
