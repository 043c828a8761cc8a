/*
 * Turns a publish timestamp into a short relative label, a count of days or hours followed by a
 * localized suffix, or a localized "just now".
 */
package com.braranor.homeview.newsview.celltick;

import android.content.Context;

import com.braranor.commontools.utils.DateUtils;
import com.braranor.sdata.R;

import java.util.Date;

public class CellTickTimeFormatter {
  public static String formatTimeAgo(Context context, long now, long timestamp) {
    Date date = DateUtils.string2Date(DateUtils.utc2Local(DateUtils.getSpecifiedTime(timestamp)));
    // The fallback treats timestamp as seconds; when DateUtils produces a date, its millisecond
    // difference from now replaces it.
    long diff = now - 1000 * timestamp;
    if (date != null) {
      diff = now - date.getTime();
    }
    String relative = "";
    long seconds = diff / 1000;
    // Example: 183600 seconds gives 183600 / 86400 = 2 days. From 60 to 3599 seconds the label is
    // "just now", a positive span under a minute leaves it empty, and zero or future spans also
    // give "just now".
    if (seconds > 0) {
      if (seconds / (24 * 60 * 60) > 0) {
        relative = seconds / (24 * 60 * 60) + context.getResources().getString(R.string.time_days_ago);
      } else if (seconds / (60 * 60) > 0) {
        relative = seconds / (60 * 60) + context.getResources().getString(R.string.time_hours_ago);
      } else if (seconds / 60 > 0) {
        relative = context.getResources().getString(R.string.time_just_now);
      }
    } else {
      relative = context.getResources().getString(R.string.time_just_now);
    }
    return relative;
  }

}
