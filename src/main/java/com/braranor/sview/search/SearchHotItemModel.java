/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.braranor.sview.search;

public class SearchHotItemModel {
}
