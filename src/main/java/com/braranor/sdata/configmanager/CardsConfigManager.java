/*
 * Stores card rows identified by name plus classify index. insertCardItem keeps only the data with
 * the newest timestamp for each such pair. The lookup, toggle and support methods instead match
 * the CardsId column against the string they are given.
 */
package com.braranor.sdata.configmanager;

import com.braranor.sdata.db.Cards;
import com.braranor.sdata.db.CardsDao;
import com.braranor.sdata.db.DaoSession;

import java.util.List;

public class CardsConfigManager extends BaseConfigManager<Cards> {

    public CardsConfigManager(DaoSession daoSession) {
        super(daoSession, Cards.class);
    }

    /**
     * Returns every row matching both the name and the classify index.
     */
    private List<Cards> queryCardsByNameAndClassify(String name, int classifyIndex) {
        List<Cards> cards = mDao.queryBuilder().where(CardsDao.Properties.Name.eq(name),
                CardsDao.Properties.ClassifyIndex.eq(classifyIndex)).list();
        return cards;
    }

    /**
     * When a row already exists, only the first match is updated, and only if timeStampItem is
     * strictly newer. With 100 stored, 100 changes nothing and 101 overwrites every field except
     * name. A new row gets a null id, so the database assigns its key.
     */
    public void insertCardItem(String cardsId, int sort, String name, boolean isSupport,
                               boolean toggle, long timeStampItem, int imageWidth,
                               int imageHeight, int classifyIndex, int classifyCount,
                               boolean isTitleToggle, String url, String imageUrl, int imageType) {

        List<Cards> oldItems = queryCardsByNameAndClassify(name, classifyIndex);
        if (null != oldItems && !oldItems.isEmpty()) {
            Cards cardsBean = oldItems.get(0);
            if (cardsBean != null) {
                if (cardsBean.getTimeStampItem() < timeStampItem) {
                    cardsBean.setCardsId(cardsId);
                    cardsBean.setSort(sort);
                    cardsBean.setSupport(isSupport);
                    cardsBean.setToggle(toggle);
                    cardsBean.setTimeStampItem(timeStampItem);
                    cardsBean.setImageWidth(imageWidth);
                    cardsBean.setImageHeight(imageHeight);
                    cardsBean.setClassifyIndex(classifyIndex);
                    cardsBean.setClassifyCount(classifyCount);
                    cardsBean.setTitleToggle(isTitleToggle);
                    cardsBean.setUrl(url);
                    cardsBean.setImageUrl(imageUrl);
                    cardsBean.setImageType(imageType);

                    // The name is unchanged, so the NAME lookup finds the row and it is updated.
                    updateItemByName(cardsBean, cardsBean.getName());
                }
            }
        } else {
            Cards card = new Cards(null, cardsId, sort, name, isSupport, toggle,
                    timeStampItem, imageWidth, imageHeight, classifyIndex, classifyCount,
                    isTitleToggle, url, imageUrl, imageType);
            insertItem(card);
        }
    }

    /**
     * Despite its name, this matches the CardsId column against name.
     */
    public List<Cards> queryCardByName(String name) {
        List<Cards> cards = mDao.queryBuilder().where(CardsDao.Properties.CardsId.eq(name)).list();
        return cards;
    }

    /**
     * Returns true when no card has this CardsId, so an unknown card counts as on. Otherwise it
     * returns the first match's toggle.
     */
    public boolean queryCardItemByName(String name) {
        List<Cards> cards = mDao.queryBuilder().where(CardsDao.Properties.CardsId.eq(name)).list();
        return (cards == null || cards.isEmpty() ? true : cards.get(0).getToggle());
    }

    /**
     * Does nothing when no card has this CardsId, and changes only the first match.
     */
    public void updateCardSupportByName(String name, boolean isSupport) {
        List<Cards> cards = queryCardByName(name);
        if (null != cards && !cards.isEmpty()) {
            Cards item = cards.get(0);
            if (item != null) {
                item.setSupport(isSupport);
                mDao.update(item);
            }
        }
    }

    /**
     * Does nothing when no card has this CardsId, and changes only the first match.
     */
    public void updateCardToggleByName(String name, boolean toggle) {
        List<Cards> cards = queryCardByName(name);
        if (null != cards && !cards.isEmpty()) {
            Cards item = cards.get(0);
            if (item != null) {
                item.setToggle(toggle);
                mDao.update(item);
            }
        }
    }

}
