package com.helper.utils;

/**
 * Where the load of one ad unit stands.
 */
public enum LoadStatus {
    None,
    Loading,
    Loaded
}
