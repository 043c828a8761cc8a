/*
 * Builds and holds one greenDAO DAO per entity type over a single SQLiteDatabase. The constructor
 * copies each DAO's config from the shared map and gives the copy an identity scope of the
 * requested type. It then creates the DAO with that copy and this session, and registers the DAO
 * under its entity class so the base session can route entity-level calls. The configs are kept as
 * fields because clear() reaches each DAO's identity scope through them. Callers get DAOs either
 * from the typed getters or from getDao with an entity class.
 */
package com.braranor.sdata.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the DAO configs. Each one holds the identity scope its DAO caches
     * entities in, and clear() empties those scopes through these fields.
     */
    private final DaoConfig webSiteBeanDaoConfig;
    private final DaoConfig enginesBeanDaoConfig;
    private final DaoConfig settingEnginesBeanDaoConfig;
    private final DaoConfig searchHotBeanDaoConfig;
    private final DaoConfig toolsBeanDaoConfig;
    private final DaoConfig cardsDaoConfig;
    private final DaoConfig commonConfBeanDaoConfig;
    private final DaoConfig recommendConfBeanDaoConfig;
    private final DaoConfig searchDirectBeanDaoConfig;
    private final DaoConfig shortcutBeanDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and returned unchanged by the
     * getters below.
     */
    private final WebSiteBeanDao webSiteBeanDao;
    private final EnginesBeanDao enginesBeanDao;
    private final SettingEnginesBeanDao settingEnginesBeanDao;
    private final SearchHotBeanDao searchHotBeanDao;
    private final ToolsBeanDao toolsBeanDao;
    private final CardsDao cardsDao;
    private final CommonConfBeanDao commonConfBeanDao;
    private final RecommendConfBeanDao recommendConfBeanDao;
    private final SearchDirectBeanDao searchDirectBeanDao;
    private final ShortcutBeanDao shortcutBeanDao;

    /**
     * The map must hold an entry for each of the ten DAO classes used below. A missing entry
     * yields null, and the clone call then throws NullPointerException. The same scope type is
     * applied to all ten configs.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so initIdentityScope sets up a scope on the
        // copy and leaves the map's shared entry as it was. Two sessions built from one map
        // therefore keep separate cached entities.
        webSiteBeanDaoConfig = daoConfigMap.get(WebSiteBeanDao.class).clone();
        webSiteBeanDaoConfig.initIdentityScope(type);

        enginesBeanDaoConfig = daoConfigMap.get(EnginesBeanDao.class).clone();
        enginesBeanDaoConfig.initIdentityScope(type);

        settingEnginesBeanDaoConfig = daoConfigMap.get(SettingEnginesBeanDao.class).clone();
        settingEnginesBeanDaoConfig.initIdentityScope(type);

        searchHotBeanDaoConfig = daoConfigMap.get(SearchHotBeanDao.class).clone();
        searchHotBeanDaoConfig.initIdentityScope(type);

        toolsBeanDaoConfig = daoConfigMap.get(ToolsBeanDao.class).clone();
        toolsBeanDaoConfig.initIdentityScope(type);

        cardsDaoConfig = daoConfigMap.get(CardsDao.class).clone();
        cardsDaoConfig.initIdentityScope(type);

        commonConfBeanDaoConfig = daoConfigMap.get(CommonConfBeanDao.class).clone();
        commonConfBeanDaoConfig.initIdentityScope(type);

        recommendConfBeanDaoConfig = daoConfigMap.get(RecommendConfBeanDao.class).clone();
        recommendConfBeanDaoConfig.initIdentityScope(type);

        searchDirectBeanDaoConfig = daoConfigMap.get(SearchDirectBeanDao.class).clone();
        searchDirectBeanDaoConfig.initIdentityScope(type);

        shortcutBeanDaoConfig = daoConfigMap.get(ShortcutBeanDao.class).clone();
        shortcutBeanDaoConfig.initIdentityScope(type);

        // The DAOs are created only after every config has its identity scope, so each DAO
        // receives a config that is already set up. Passing this lets the DAO reach back to its
        // session.
        webSiteBeanDao = new WebSiteBeanDao(webSiteBeanDaoConfig, this);
        enginesBeanDao = new EnginesBeanDao(enginesBeanDaoConfig, this);
        settingEnginesBeanDao = new SettingEnginesBeanDao(settingEnginesBeanDaoConfig, this);
        searchHotBeanDao = new SearchHotBeanDao(searchHotBeanDaoConfig, this);
        toolsBeanDao = new ToolsBeanDao(toolsBeanDaoConfig, this);
        cardsDao = new CardsDao(cardsDaoConfig, this);
        commonConfBeanDao = new CommonConfBeanDao(commonConfBeanDaoConfig, this);
        recommendConfBeanDao = new RecommendConfBeanDao(recommendConfBeanDaoConfig, this);
        searchDirectBeanDao = new SearchDirectBeanDao(searchDirectBeanDaoConfig, this);
        shortcutBeanDao = new ShortcutBeanDao(shortcutBeanDaoConfig, this);

        // Registration is keyed by entity class, not DAO class, so the base session can find the
        // DAO for an entity object it is handed. For example, an EnginesBean goes to
        // enginesBeanDao.
        registerDao(WebSiteBean.class, webSiteBeanDao);
        registerDao(EnginesBean.class, enginesBeanDao);
        registerDao(SettingEnginesBean.class, settingEnginesBeanDao);
        registerDao(SearchHotBean.class, searchHotBeanDao);
        registerDao(ToolsBean.class, toolsBeanDao);
        registerDao(Cards.class, cardsDao);
        registerDao(CommonConfBean.class, commonConfBeanDao);
        registerDao(RecommendConfBean.class, recommendConfBeanDao);
        registerDao(SearchDirectBean.class, searchDirectBeanDao);
        registerDao(ShortcutBean.class, shortcutBeanDao);
    }
    
    /**
     * Empties the cached entities in all ten identity scopes, so later loads build fresh objects
     * from the rows instead of returning objects held from earlier calls. The tables themselves
     * are not touched.
     */
    public void clear() {
        webSiteBeanDaoConfig.getIdentityScope().clear();
        enginesBeanDaoConfig.getIdentityScope().clear();
        settingEnginesBeanDaoConfig.getIdentityScope().clear();
        searchHotBeanDaoConfig.getIdentityScope().clear();
        toolsBeanDaoConfig.getIdentityScope().clear();
        cardsDaoConfig.getIdentityScope().clear();
        commonConfBeanDaoConfig.getIdentityScope().clear();
        recommendConfBeanDaoConfig.getIdentityScope().clear();
        searchDirectBeanDaoConfig.getIdentityScope().clear();
        shortcutBeanDaoConfig.getIdentityScope().clear();
    }

    public CardsDao getCardsDao() {
        return cardsDao;
    }

    public CommonConfBeanDao getCommonConfBeanDao() {
        return commonConfBeanDao;
    }

    /**
     * Maps an entity class to its DAO through a chain of equals checks. The order differs from
     * registration, but at most one branch can match. Any other class, including null, falls
     * through and returns null.
     */
    @Override
    public AbstractDao getDao(Class c) {
        AbstractDao dao = null;
        if(WebSiteBean.class.equals(c)) {
            dao =  webSiteBeanDao;
        } else if(SearchHotBean.class.equals(c)) {
            dao =  searchHotBeanDao;
        } else if(SettingEnginesBean.class.equals(c)) {
            dao =  settingEnginesBeanDao;
        } else if(EnginesBean.class.equals(c)) {
            dao =  enginesBeanDao;
        } else if(ToolsBean.class.equals(c)) {
            dao = toolsBeanDao;
        } else if(Cards.class.equals(c)) {
            dao = cardsDao;
        } else if(CommonConfBean.class.equals(c)) {
            dao = commonConfBeanDao;
        } else if(RecommendConfBean.class.equals(c)) {
            dao = recommendConfBeanDao;
        } else if(SearchDirectBean.class.equals(c)) {
            dao = searchDirectBeanDao;
        } else if(ShortcutBean.class.equals(c)) {
            dao = shortcutBeanDao;
        }
        return dao;
    }

    public EnginesBeanDao getEnginesBeanDao() {
        return enginesBeanDao;
    }

    public RecommendConfBeanDao getRecommendConfBeanDao() {
        return recommendConfBeanDao;
    }

    public SearchDirectBeanDao getSearchDirectBeanDao() {
        return searchDirectBeanDao;
    }

    public SearchHotBeanDao getSearchHotBeanDao() {
        return searchHotBeanDao;
    }

    public SettingEnginesBeanDao getSettingEnginesBeanDao() {
        return settingEnginesBeanDao;
    }

    public ShortcutBeanDao getShortcutBeanDao() {
        return shortcutBeanDao;
    }

    public ToolsBeanDao getToolsBeanDao() {
        return toolsBeanDao;
    }

    public WebSiteBeanDao getWebSiteBeanDao() {
        return webSiteBeanDao;
    }

}
