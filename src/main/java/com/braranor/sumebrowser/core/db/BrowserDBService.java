/*
 * Keeps one shared BrowserDBService that wraps a greenDAO session over the "browser" SQLite
 * database and reads and writes browsing history, SSL exceptions and geolocation decisions. init
 * must run before any other method, because the DAO fields stay null until it does; later calls to
 * init do nothing. History rows are Bookmark entities whose bookmark flag is false, and every
 * history query and delete filters on that flag, so true bookmarks are never touched. SSL and
 * geolocation decisions are upserted by authority or URL and read back as the AUTHORITY_ or
 * GELOCATION_ constants.
 */
package com.braranor.sumebrowser.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.braranor.commontools.utils.URLUtils;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BrowserDBService {

    private static final String TAG = "BrowserDBService:";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static BrowserDBService instance;
    
    /**
     * Plain substrings: getShowHistory drops any history URL that contains one of these anywhere,
     * including in its path or query.
     */
    private static final String[] filterDomain = {"mplore.com", "google.com", "bing.com", "eportalmobile.com", "yahoo.com", 
    	"searchthis.com", "yandex.ru/search", "cyratra.com", "appsflyer.com"};
    
    public static final int AUTHORITY_UNKNOWN = 0;
    public static final int AUTHORITY_ALLOWED = 1;
    public static final int AUTHORITY_DISALLOWED = 2;
    
    public static final int GELOCATION_UNKNOWN = 0;
    public static final int GELOCATION_ALLOWED = 1;
    public static final int GELOCATION_DISALLOWED = 2;

    private DaoSession mDaoSession;
    
    private BookmarkDao mBookmarkDao;
    private SslExceptionDao mSslExceptionDao;
    private GeolocationDao mGeolocationDao;
    
    /**
     * Set at the end of init, so a second init reuses the session opened by the first.
     */
    private boolean mIsInitialized;
    
    public static BrowserDBService getInstance() {
    	if (instance == null) {
    		instance = new BrowserDBService();
    	}
    	
    	return instance;
    }

    private BrowserDBService() {
    }
    
    public void init(Context context) {
        if (!mIsInitialized) {
        	 // The tables hold the user's bookmarks, history and site decisions, so a rising schema
        	 // version keeps them and only creates the tables that are missing.
        	 DaoMaster.OpenHelper helper = new DaoMaster.OpenHelper(context, "browser", null) {
        	     @Override
        	     public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	         DaoMaster.createAllTables(db, true);
        	     }
        	 };
             // Opening the writable database runs onCreate for a new file, or the onUpgrade above
             // when SCHEMA_VERSION has risen.
             SQLiteDatabase db = helper.getWritableDatabase();
             DaoMaster daoMaster = new DaoMaster(db);
             mDaoSession = daoMaster.newSession();
             mBookmarkDao = mDaoSession.getBookmarkDao();
             mSslExceptionDao = mDaoSession.getSslExceptionDao();
             mGeolocationDao = mDaoSession.getGeolocationDao();
             
             mIsInitialized = true;
        }
    }
    
    public DaoSession getDaoSession() {
        return mDaoSession;
    }
    
    public BookmarkDao getBookmarkDao() {
        return mBookmarkDao;
    }
    
    public void updateHistory(String title, String url) {
	    QueryBuilder<Bookmark> qb = mBookmarkDao.queryBuilder();
		// Matches only history rows with exactly this URL, so a bookmarked page still gets its own
		// history row.
		qb.where(BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(false));
		if (qb.count() > 0) {
			// If several history rows share the URL, only the first one returned gets the visit
			// and the new date.
			Bookmark temp = qb.list().get(0);
			temp.setVisits(temp.getVisits() + 1);
			temp.setDate(System.currentTimeMillis());
			mBookmarkDao.update(temp);
		} else {
			long time = System.currentTimeMillis();
		    // Both time fields get the same value, and the null first argument leaves the key to
		    // the DAO.
		    Bookmark history = new Bookmark(null, title, url, 1, time,
		            time, false, null, 0l, 0, 0);		    
		    mBookmarkDao.insert(history);
		}
	}
    
    /**
     * Only attaches the favicon to a history row that already exists; for an unseen URL nothing is
     * stored, so this must follow updateHistory(title, url).
     */
    public void updateHistory(String url, byte[] img) {
	    QueryBuilder<Bookmark> qb = mBookmarkDao.queryBuilder();
		qb.where(BookmarkDao.Properties.Url.eq(url), BookmarkDao.Properties.Bookmark.eq(false));
		if (qb.count() > 0) {
			Bookmark temp = qb.list().get(0);
			temp.setFavicon(img);
			mBookmarkDao.update(temp);
		}
	}
    
    public ArrayList<Bookmark> getAllHistory() {
    	// Sorted newest first by the date that updateHistory refreshes on every visit.
    	List<Bookmark> list = mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Bookmark.eq(false)).orderDesc(BookmarkDao.Properties.Date).list();
        
        return new ArrayList<Bookmark>(list);
    }
    
    public ArrayList<Bookmark> getShowHistory() {
    	// Keeps history from the last 30 days that has more than 3 visits, most visited first; 30L
    	// makes the sum long, because 2,592,000,000 ms would overflow an int.
    	List<Bookmark> list = mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Bookmark.eq(false))
    			.where(BookmarkDao.Properties.Date.gt(System.currentTimeMillis() - 30L * 24 * 3600 * 1000))
    			.where(BookmarkDao.Properties.Visits.gt(3)).orderDesc(BookmarkDao.Properties.Visits).list();
    	
    	ArrayList<Bookmark> tempList = new ArrayList<Bookmark>();
    	for (Bookmark bookmark : list) {
    		String url = bookmark.getUrl();
    		
    		// Empty and script URLs are never shown.
    		if (TextUtils.isEmpty(url) || url.endsWith(".js")) {
    			continue;
    		}
    		
			// Keeps at most one entry per domain and stops at 8 entries; with ten candidates on
			// distinct domains, the eight with the most visits are kept.
			if (!hasAddedOrFilter(bookmark, tempList)) {
				if (tempList.size() >= 8) {
					break;
				} else {
					tempList.add(bookmark);
				}
			}
    	}

        return tempList;
    }
    
    /**
     * Returns true when current is filtered out: its URL contains a filter substring, its domain
     * equals that of an entry already in list, or its domain comes back empty while list holds an
     * entry with a URL.
     */
    private boolean hasAddedOrFilter(Bookmark current, ArrayList<Bookmark> list) {
    	String currentUrl = null;
    	if (current != null) {
    		currentUrl = current.getUrl();
    		if (isBelongFilter(currentUrl)) {
    			return true;
    		}
    	}
    	
    	if (list != null && list.size() > 0) {
    		for (Bookmark temp : list) {
    			if (temp == null) {
    				continue;
    			}
    			
    			String url = temp.getUrl();
    			
    			// An empty URL on either side can't be compared, so that pair counts as no match.
    			if (TextUtils.isEmpty(url) || TextUtils.isEmpty(currentUrl)) {
    	    		continue;
    	    	}
    			
    			String domain = URLUtils.getDomainName(url);
        	    String currentDomain = URLUtils.getDomainName(currentUrl);
        	    
        	    if (TextUtils.isEmpty(currentDomain) || (!TextUtils.isEmpty(domain) && domain.equals(currentDomain))) {
        	    	return true;
        	    }
    		}
    	}
    	
		return false;
    }
    
    private boolean isBelongFilter(String url) {
    	if (!TextUtils.isEmpty(url)) {
        	for(int i = 0; i< filterDomain.length; i++) {
        		if (url.contains(filterDomain[i])) {
    				return true;
    			} 
        	}
        }
    	
    	return false;
    }
    
    /**
     * Deletes whichever row is passed, bookmark or history, and ignores null.
     */
    public void deleteHistory(Bookmark history) {        
    	if (history != null) {
    		mBookmarkDao.delete(history);
    	}
    }
    
    public void deleteAllHistory() {
    	// Removes history rows only. Entities already cached in the session's identity scope stay
    	// attached after this bulk delete.
    	DeleteQuery<Bookmark> bd = mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Bookmark.eq(false)).buildDelete();
    	bd.executeDeleteWithoutDetachingEntities();
    }
    
    public void truncateHistory(int day) {
    	
    	// The cutoff is midnight today minus day days. day=0 removes every history row dated up to
    	// today's midnight, and day=7 removes rows up to midnight seven days ago.
    	Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.add(Calendar.DAY_OF_YEAR, -day);
        
    	DeleteQuery<Bookmark> bd = mBookmarkDao.queryBuilder().where(BookmarkDao.Properties.Bookmark.eq(false),
                BookmarkDao.Properties.Date.le(calendar.getTimeInMillis())).buildDelete();
    	bd.executeDeleteWithoutDetachingEntities();
    }
    
    /**
     * Upsert by authority: an existing row gets both reason and allow overwritten, otherwise a new
     * row is inserted.
     */
    public void updateSslException(String authority, int reason, boolean allow) {
		QueryBuilder<SslException> qb = mSslExceptionDao.queryBuilder()
				.where(SslExceptionDao.Properties.Authority.eq(authority));
		
		if (qb.count() > 0) {
			SslException temp = qb.list().get(0);
			temp.setAllow(allow);
			temp.setReason(reason);
			mSslExceptionDao.update(temp);
		} else {
			SslException ssl = new SslException(null, authority, reason, allow);
			mSslExceptionDao.insert(ssl);
		}
	}
    
    /**
     * Maps the stored allow flag to AUTHORITY_ALLOWED or AUTHORITY_DISALLOWED, and returns
     * AUTHORITY_UNKNOWN when no row exists for the authority.
     */
    public int getStatusForAuthority(String authority) {
    	QueryBuilder<SslException> qb = mSslExceptionDao.queryBuilder()
				.where(SslExceptionDao.Properties.Authority.eq(authority));
		
		if (qb.count() > 0) {
			return qb.list().get(0).getAllow() ? AUTHORITY_ALLOWED : AUTHORITY_DISALLOWED;
		}
		
		return AUTHORITY_UNKNOWN;
    }
    
    /**
     * Upsert by exact URL, following the same pattern as updateSslException.
     */
    public void updateGeolocation(String url, boolean allow) {
 	    QueryBuilder<Geolocation> qb = mGeolocationDao.queryBuilder()
 	    		.where(GeolocationDao.Properties.Url.eq(url));
 		
 		if (qb.count() > 0) {
 			Geolocation temp = qb.list().get(0);
 			temp.setAllow(allow);
 			mGeolocationDao.update(temp);
 		} else {
 			Geolocation geolocation = new Geolocation(null, url, allow);
 			mGeolocationDao.insert(geolocation);
 		}
 	}
     
     /**
      * Returns GELOCATION_UNKNOWN when the URL has no stored decision.
      */
     public int getStatusForGeolocation(String url) {
     	QueryBuilder<Geolocation> qb = mGeolocationDao.queryBuilder()
 				.where(GeolocationDao.Properties.Url.eq(url));
 		
 		if (qb.count() > 0) {
 			return qb.list().get(0).getAllow() ? GELOCATION_ALLOWED : GELOCATION_DISALLOWED;
 		}
 		
 		return GELOCATION_UNKNOWN;
     }
     
     /**
      * Forgets every geolocation decision and leaves the SSL exceptions and history untouched.
      */
     public void clearGeolocation() {
    	 mGeolocationDao.deleteAll();
     }
}
