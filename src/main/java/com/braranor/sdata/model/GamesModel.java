/*
 * Empty holder type: AppsBean declares no fields, so it carries no data.
 */
package com.braranor.sdata.model;

/**
 * Games list; the home view only passes its entries around.
 */
public class GamesModel {

    public static class AppsBean {
    }
}
