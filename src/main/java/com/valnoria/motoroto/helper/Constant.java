package com.valnoria.motoroto.helper;

public class Constant {

    /** The app's unique id, sent to the server as pUniqId. */
    public static final String DECODE = "MOTOROTO";
}
