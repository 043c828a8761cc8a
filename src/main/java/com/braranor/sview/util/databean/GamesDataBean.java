/*
 * Item that carries one games-model app entry or, through the other constructor, only a display
 * name and a type.
 */
package com.braranor.sview.util.databean;

import com.braranor.sdata.model.GamesModel;

public class GamesDataBean extends BaseDataBean {
    private GamesModel.AppsBean gamesBean;

    /**
     * super() runs implicitly here, so displayName stays null; dataType is written straight to the
     * inherited field.
     */
    public GamesDataBean(GamesModel.AppsBean gamesBean, int dataType) {
        this.gamesBean = gamesBean;
        this.dataType = dataType;
    }

    /**
     * gamesBean stays null here, so getGamesBean returns null for items made this way.
     */
    public GamesDataBean(String displayName, int dataType){
        super(displayName, dataType);
    }

    public GamesModel.AppsBean getGamesBean() {
        return gamesBean;
    }

    public void setGamesBean(GamesModel.AppsBean gamesBean) {
        this.gamesBean = gamesBean;
    }
}
