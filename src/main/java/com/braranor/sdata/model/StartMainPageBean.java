/*
 * Groups a HomePageBean and a NewWindowPageBean. Both are null until set, so callers must check
 * each one before reading its type or url.
 */
package com.braranor.sdata.model;

/**
 * Server item start_main_page: the start page and the new window page.
 */
public class StartMainPageBean {
    private HomePageBean homePage;
    private NewWindowPageBean newWindowPage;

    public HomePageBean getHomePage() {
        return homePage;
    }

    public NewWindowPageBean getNewWindowPage() {
        return newWindowPage;
    }

    public void setHomePage(HomePageBean homePage) {
        this.homePage = homePage;
    }

    public void setNewWindowPage(NewWindowPageBean newWindowPage) {
        this.newWindowPage = newWindowPage;
    }
}
