/*
 * Fetches news categories and article pages from the CellTick media API through OkGo, and keeps a
 * disk copy of the raw JSON from each usable response. On the network path, categories are tagged
 * with the requested language and country and reordered by CategorySorter. Articles get a relative
 * publish time and a themed URL. The cached-load methods read the same raw JSON back on a pool
 * thread, repeat that processing and post the result to the main thread. Failures reach
 * INewsDataCallback.onFailed as -2 for a missing result, -1 for an unusable cache, or the OkGo
 * response code.
 */
package com.braranor.homeview.newsview.celltick;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.OkGo;
import com.braranor.commontools.executor.ThreadPoolManager;
import com.braranor.commontools.utils.HandlerUtils;
import com.braranor.commontools.utils.SdCardUtils;
import com.braranor.commontools.utils.StreamUtil;
import com.braranor.homeview.newsview.HttpCallback;
import com.braranor.homeview.newsview.ICategory;
import com.braranor.homeview.newsview.NewsPreferences;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Response;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

public class CellTickApi {
  private static final String APP_KEY = "YOUR_CELLTICK_API_KEY";
  private static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
  private static final String BASE_URL_CATEGORY = "https://contentapi.celltick.com/mediaApi/v1.0/category";
  private static final String BASE_URL_CONTENT = "https://contentapi.celltick.com/mediaApi/v1.0/content";


  /**
   * Requests the category list for one language and country; the user id sent with it comes from
   * NewsPreferences.
   */
  public static void fetchCategories(final Context context, final String language, final String country, final INewsDataCallback<CellTickCategoryData> callback) {
    String userId = NewsPreferences.getInstance(context).getUuid();
    OkGo
        .<CellTickCategoryData>get(BASE_URL_CATEGORY)
        .params("key", APP_KEY)
        .params("publisherId", PUBLISHER_ID)
        .params("userId", userId)
        .params("language", language)
        .params("countryCode", country)
        .execute(new HttpCallback<CellTickCategoryData>() {
          @Override
          public CellTickCategoryData parseNetworkResponse(Response resp) {
            return parseCategories(resp);
          }

          // Reports -2 when the response or its parsed body is null, so this callback never hands
          // null data to onSuccess.
          @Override public void onSuccess(com.lzy.okgo.model.Response<CellTickCategoryData> result) {
            if (callback != null) {
              if (result != null && result.body() != null) {
                callback.onSuccess(result.body());
              } else {
                callback.onFailed(-2);
              }
            }
          }

          // Forwards the OkGo response code as the failure code.
          @Override public void onError(com.lzy.okgo.model.Response<CellTickCategoryData> result) {
            if (callback != null) {
              callback.onFailed(result.code());
            }
          }

          // Returns null for a non-2xx response and for any read or parse exception; an empty
          // category set is returned as is but not cached. The raw server JSON is cached, not the
          // sorted copy, so loadCachedCategories must tag and sort again.
          private CellTickCategoryData parseCategories(Response response) {
            if (response.isSuccessful()) {
              try {
                String json = response.body().string();
                CellTickCategoryData data = JSON.parseObject(json, CellTickCategoryData.class);
                if (data != null && !data.isEmpty()) {
                  List<CellTickCategory> origin = data.getCategories();
                  for (CellTickCategory category : origin) {
                    category.setLanguage(language);
                    category.setCountry(country);
                  }
                  List<CellTickCategory> categories = CategorySorter.sortCategories(origin);
                  data.setCategories(categories);
                  // Saved only after a non-empty parse, so an empty reply never replaces an
                  // existing cache file.
                  saveCategoriesCache(json, language, country);
                }
                return data;
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            return null;
          }
        });
  }

  /**
   * Reads the category cache for this language and country on a ThreadPoolManager thread and
   * delivers the result on the main thread; callback is invoked without a null check, so it must
   * not be null.
   */
  public static void loadCachedCategories(final Context context, final String language, final String country, final INewsDataCallback<CellTickCategoryData> callback) {
    ThreadPoolManager.getInstance().executor(new Runnable() {
      @Override
      public void run() {
        boolean isSuccess = false;
        try {
          String cachedData = readCategoriesCache(language, country);
          if (!TextUtils.isEmpty(cachedData)) {
            final CellTickCategoryData data = JSON.parseObject(cachedData, CellTickCategoryData.class);
            // Empty or unparsable cache data falls through to the single onFailed(-1) posted
            // below.
            if (data != null && !data.isEmpty()) {
              List<CellTickCategory> origin = data.getCategories();
              for (CellTickCategory category : origin) {
                category.setLanguage(language);
                category.setCountry(country);
              }
              List<CellTickCategory> categories = CategorySorter.sortCategories(origin);
              data.setCategories(categories);
              HandlerUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                  callback.onSuccess(data);
                }
              });
              // Set only after the success post is queued, so an exception at any earlier step
              // posts onFailed instead.
              isSuccess = true;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          isSuccess = false;
        }
        if (!isSuccess) {
          HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
              callback.onFailed(-1);
            }
          });
        }
      }
    });
  }

  /**
   * Requests one page of up to ten newest articles starting at offset; language, country and ids
   * come from the category, and thumbnails are asked for at 330 by 240.
   */
  public static void fetchContents(final Context context, final ICategory category, final int offset, final INewsDataCallback<CellTickContentData> callback) {
    String userId = NewsPreferences.getInstance(context).getUuid();
    OkGo
        .<CellTickContentData>get(BASE_URL_CONTENT)
        .params("key", APP_KEY)
        .params("publisherId", PUBLISHER_ID)
        .params("userId", userId)
        .params("language", category.getLanguage())
        .params("countryCode", category.getCountry())
        .params("thumbImgWidth", 330)
        .params("thumbImgHeight", 240)
        .params("thumbImgQuality", 80)
        .params("offset", offset)
        .params("sortBy", "newest")
        .params("limit", 10)
        .params("category", category.getIds())
        .params("vendorFilter", "HTS")
        .execute(new HttpCallback<CellTickContentData>() {
          @Override public CellTickContentData parseNetworkResponse(Response resp) {
            return parseContents(resp);
          }

          // Only a null response object maps to -2; a null body is passed on to onSuccess.
          @Override public void onSuccess(com.lzy.okgo.model.Response<CellTickContentData> result) {
            if (callback != null) {
              if (result != null ) {
                callback.onSuccess(result.body());
              } else {
                callback.onFailed(-2);
              }
            }
          }

          @Override public void onError(com.lzy.okgo.model.Response<CellTickContentData> result) {
            if (callback != null) {
              callback.onFailed(result.code());
            }
          }

          // Returns null for a non-2xx response, a read or parse exception, or an empty page; only
          // a non-empty page is returned and possibly cached.
          private CellTickContentData parseContents(Response resp) {
            if (resp.isSuccessful()) {
              try {
                String json = resp.body().string();

                CellTickContentData data = JSON.parseObject(json, CellTickContentData.class);
                if (data != null && !data.isEmpty()) {
                  List<CellTickContent> content = data.getContent();
                  for (CellTickContent item : content) {
                    // publishedAt is formatted against the current clock, so the label is fixed at
                    // parse time and cached pages are labelled again when loaded.
                    item.setPublishTime(CellTickTimeFormatter.formatTimeAgo(context, System.currentTimeMillis(), item.getPublishedAt()));
                    // The theme parameter is added at load time here and in loadCachedContents,
                    // because the cache holds the unmodified server JSON.
                    item.setContentURL(item.getUrl() + "&theme=template3");
                  }
                  // Only the first page is cached.
                  if (offset == 0) {
                    // The cache key joins id, language and country, e.g. id 5 with "en" and "US"
                    // gives "5_enUS"; ContentListView uses the same key for its expiry timestamp.
                    saveContentsCache(category.getId() + "_" + category.getLanguage() + category.getCountry(), json);
                  }
                  return data;
                }
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
            return null;
          }
        });

  }

  /**
   * Does for the cached first page what fetchContents does for a network reply: reads it on a pool
   * thread, rebuilds labels and URLs, and posts either onSuccess or a single onFailed(-1) to the
   * main thread.
   */
  public static void loadCachedContents(final Context context, final ICategory category, final int offset, final INewsDataCallback<CellTickContentData> callback) {
    ThreadPoolManager.getInstance().executor(new Runnable() {
      @Override
      public void run() {
        boolean isSuccess = false;
        try {
          String cachedData = readContentsCache(category.getId() + "_" + category.getLanguage() + category.getCountry());
          if (!TextUtils.isEmpty(cachedData)) {
            final CellTickContentData data = JSON.parseObject(cachedData, CellTickContentData.class);
            if (data != null && !data.isEmpty()) {
              List<CellTickContent> content = data.getContent();
              for (CellTickContent item : content) {
                item.setPublishTime(CellTickTimeFormatter.formatTimeAgo(context, System.currentTimeMillis(), item.getPublishedAt()));
                item.setContentURL(item.getUrl() + "&theme=template3");
              }
              HandlerUtils.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                  callback.onSuccess(data);
                }
              });
              isSuccess = true;
            }
          }
        } catch (Exception e) {
          e.printStackTrace();
          isSuccess = false;
        }
        if (!isSuccess) {
          HandlerUtils.postOnMainThread(new Runnable() {
            @Override
            public void run() {
              callback.onFailed(-1);
            }
          });
        }
      }
    });
  }

  /**
   * Replaces the file for this language and country: any existing file is deleted first, and if a
   * new one cannot be created the write is silently skipped. Nothing is written when external
   * storage is unavailable or the JSON is empty.
   */
  private static void saveCategoriesCache(String jsonData, String language, String country) {
    if (SdCardUtils.isExternalStorageAvailable() && !TextUtils.isEmpty(jsonData)) {
      String path = SdCardUtils.getNewsCachePath() + ".category_" + language + country;
      File cacheFile = new File(path);
      if (cacheFile.exists()) {
        cacheFile.delete();
      }
      BufferedSink sink = null;
      try {
        if (!cacheFile.createNewFile()) {
          return;
        }
      } catch (IOException e) {
        return;
      }
      try {
        sink = Okio.buffer(Okio.sink(cacheFile));
        sink.writeUtf8(jsonData);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        // Closing flushes the buffered sink, so the data reaches the file only at this point.
        StreamUtil.closeQuietly(sink);
      }
    }
  }

  /**
   * Returns the whole cache file as UTF-8, or an empty string when it is missing, not a regular
   * file, or unreadable; callers treat empty as no cache.
   */
  private static String readCategoriesCache(String language, String country) {
    String path = SdCardUtils.getNewsCachePath() + ".category_" + language + country;
    File cacheFile = new File(path);
    if (cacheFile.exists() && cacheFile.isFile()) {
      BufferedSource source = null;
      try {
        source = Okio.buffer(Okio.source(cacheFile));
        String json = source.readUtf8();
        return json;
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        StreamUtil.closeQuietly(source);
      }
    }
    return "";
  }

  /**
   * Same replace-then-write steps as saveCategoriesCache, using the file name "." plus key in the
   * news cache directory.
   */
  private static void saveContentsCache(String key, String jsonData) {
    if (SdCardUtils.isExternalStorageAvailable() && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(jsonData)) {
      String path = SdCardUtils.getNewsCachePath() + "." + key;
      File cacheFile = new File(path);
      if (cacheFile.exists()) {
        cacheFile.delete();
      }
      BufferedSink sink = null;
      try {
        if (!cacheFile.createNewFile()) {
          return;
        }
      } catch (IOException e) {
        return;
      }
      try {
        sink = Okio.buffer(Okio.sink(cacheFile));
        sink.writeUtf8(jsonData);
      } catch (Exception e) {
        e.printStackTrace();
      } finally {
        StreamUtil.closeQuietly(sink);
      }
    }
  }

  /**
   * An empty key or a missing or unreadable file yields an empty string rather than null.
   */
  private static String readContentsCache(String key) {
    if (!TextUtils.isEmpty(key)) {
      String path = SdCardUtils.getNewsCachePath() + "." + key;
      File cacheFile = new File(path);
      if (cacheFile.exists() && cacheFile.isFile()) {
        BufferedSource source = null;
        try {
          source = Okio.buffer(Okio.source(cacheFile));
          String json = source.readUtf8();
          return json;
        } catch (Exception e) {
          e.printStackTrace();
        } finally {
          StreamUtil.closeQuietly(source);
        }
      }
    }
    return "";
  }
}
