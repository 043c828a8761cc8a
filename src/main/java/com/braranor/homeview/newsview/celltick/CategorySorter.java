/*
 * Reorders CellTick categories so seven known category ids come first in a fixed order, and every
 * other category follows in its incoming order. The caller's list is changed: each known category
 * is removed from it before the rest is appended to the new list.
 */
package com.braranor.homeview.newsview.celltick;

import java.util.ArrayList;
import java.util.List;

public class CategorySorter {
  public static List<CellTickCategory> sortCategories(List<CellTickCategory> categories) {
    List<CellTickCategory> sortedCategories = new ArrayList<>();

    // Null or empty input yields a new empty list, never null.
    if (categories == null || categories.isEmpty())
      return sortedCategories;

    CellTickCategory world = null;
    CellTickCategory esports = null;
    CellTickCategory politics = null;
    CellTickCategory entertainment = null;
    CellTickCategory us = null;
    CellTickCategory lifestyle = null;
    CellTickCategory finance = null;
    CellTickCategory business = null;

    // When two categories share an id, the later one is picked and the earlier one stays among the
    // remaining categories.
    for (CellTickCategory category : categories) {
      switch (category.getCategoryId()) {
        case 4:
          world = category;
          break;
        case 6:
          entertainment = category;
          break;
        case 7:
          lifestyle = category;
          break;
        case 9:
          business = category;
          break;
        case 12:
          us = category;
          break;
        case 13:
          politics = category;
          break;
        case 42:
          esports = category;
          break;
      }
    }

    // Known categories go first in a fixed order; the rest keep their original order.
    if (politics != null) {
      sortedCategories.add(politics);
      // remove deletes the first element equal to the picked one from the caller's list, so it is
      // not appended a second time by addAll at the end.
      categories.remove(politics);
    }
    if (world != null) {
      sortedCategories.add(world);
      categories.remove(world);
    }
    if (lifestyle != null) {
      sortedCategories.add(lifestyle);
      categories.remove(lifestyle);
    }
    if (us != null) {
      sortedCategories.add(us);
      categories.remove(us);
    }
    if (entertainment != null) {
      sortedCategories.add(entertainment);
      categories.remove(entertainment);
    }
    if (business != null) {
      sortedCategories.add(business);
      categories.remove(business);
    }
    if (esports != null) {
      sortedCategories.add(esports);
      categories.remove(esports);
    }

    sortedCategories.addAll(categories);
    return sortedCategories;
  }
}
