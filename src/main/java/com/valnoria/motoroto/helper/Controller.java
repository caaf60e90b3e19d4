package com.valnoria.motoroto.helper;

public class Controller {

    /** The session id from GetSession; the portal URLs are built from it. */
    public static String Session;
}
