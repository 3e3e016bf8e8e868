package com.britevan.util;

public enum RequestMethod {
    GET,
    POST
}
