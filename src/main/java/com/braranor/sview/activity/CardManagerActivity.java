/*
 * Shows the cards that the home data manager lists as manageable and supported in a scrollable
 * list, and lets the user turn each one on or off by tapping it. onCreate sets up the views, plays
 * the open animation, then loadCards fills cardList and binds it to the adapter. Each tap flips
 * the toggle on that list entry, saves it through the cards config manager and redraws only that
 * row. Leaving by the top back button or the hardware back key posts the whole cardList on the app
 * bus with code 291 before the screen closes.
 */
package com.braranor.sview.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.braranor.commontools.bus.AppBus;
import com.braranor.commontools.bus.BusEventData;
import com.braranor.commontools.logger.UmeLogger;
import com.braranor.commontools.utils.CacheUtils;
import com.braranor.sdata.AnalyticsProxy;
import com.braranor.sdata.configcenter.DataConfCenter;
import com.braranor.sdata.configmanager.CardsConfigManager;
import com.braranor.sdata.configmanager.SDataBaseCenter;
import com.braranor.sdata.db.Cards;
import com.braranor.sview.R;
import com.braranor.sview.adapter.CardsAdapter;
import com.braranor.sview.ui.NewsLayoutManager;

import java.util.ArrayList;

public class CardManagerActivity extends Activity implements View.OnClickListener, CardsAdapter.ItemOnClickListener{
    private ImageView backButton;// 顶部的返回键。
    private LinearLayout managerLayout;// 整个布局。
    private RecyclerView cardContainer;// 卡片recyclerView的容器。
    private NewsLayoutManager layoutManager;// layout的管理器。
    private CardsAdapter cardsAdapter; // 卡片的数据适配器。
    /**
     * One list instance is shared by the adapter and the bus event, so loadCards refills it in
     * place rather than replacing it.
     */
    private ArrayList<Cards> cardList;// 页面上显示卡片的集合。
    private CardsConfigManager cardsConfigManager;

    @Override
    public void finish() {
        super.finish();
        // Zero for both resources turns off the exit transition for every close, including the one
        // the back key triggers through super.onKeyDown.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == backButton) {
            BusEventData data = new BusEventData();
            data.setCode(291);// card的消息更新。
            data.setList(cardList);
            AppBus.getInstance().post(data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.card_manager);

        // initViews must come first: playAnimation needs managerLayout, and loadCards uses
        // cardList, cardContainer and layoutManager, which are all created there.
        initViews();
        playAnimation(R.anim.cards_open);// 播放打开动画。
        loadCards();
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
    }

    @Override
    public void onItemClickListener(int position) {
        try {
            // An index outside cardList throws here and lands in the catch below, so the tap is
            // only logged and nothing is toggled or saved.
            Cards cards = cardList.get(position);
            if (cards != null) {
                cards.setToggle(!cards.getToggle());
                AnalyticsProxy.logCardsClick(this, cards.getName(), cards.getToggle());
                // Passing a payload makes RecyclerView rebind the existing row with that payload
                // instead of doing a full rebind.
                cardsAdapter.notifyItemChanged(position, "item");// 更新局部View。
                cardsConfigManager.updateItemByName(cards, cards.getName());
                // Only the card whose id is "Default" also copies its new state into the
                // cards_activity_toggle cache flag.
                if ("Default".equals(cards.getCardsId())){
                    CacheUtils.putBoolean(this, "cards_activity_toggle", cards.getToggle());
                }
            }
        } catch (Exception e) {
            UmeLogger.i("crads item click error = %s", e.getMessage());
        }
    }

    private void initViews() {
        cardsConfigManager = SDataBaseCenter.getInstance().getCardsConfigManager();
        backButton = findViewById(R.id.card_back);
        backButton.setOnClickListener(this);
        managerLayout = findViewById(R.id.card_manager);
        cardContainer = findViewById(R.id.card_container);
        layoutManager = new NewsLayoutManager(this);
        layoutManager.setScrollEnabled(true);// 可以滑动
        cardList = new ArrayList<>();
    }

    /** 加载动画。 */
    private void playAnimation(int animationId) {
        Animation animation = AnimationUtils.loadAnimation(this, animationId);
        if (managerLayout != null) {
            managerLayout.startAnimation(animation);
        }
    }

    /** 加载卡片到页面。 */
    private void loadCards() {
        // Clearing first keeps a repeated call from adding the same cards twice.
        cardList.clear();
        Context context = getApplicationContext();
        for (Cards cards : DataConfCenter.getInstance(context).getHomeDataManger().getManageCards(context)) {
            // Unsupported cards are left out, so adapter positions refer to the filtered list, not
            // to the manager's full list.
            if (cards.getSupport()) {
                cardList.add(cards);
            }
        }
        cardsAdapter = new CardsAdapter(this, cardList);
        cardsAdapter.setOnItemClickListener(this);
        cardContainer.setLayoutManager(layoutManager);
        cardContainer.setAdapter(cardsAdapter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The event is posted but not consumed, so super.onKeyDown still handles back and closes
        // the screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {// 返回键。
            BusEventData data = new BusEventData();
            data.setCode(291);// card的消息更新。
            data.setList(cardList);
            AppBus.getInstance().post(data);
        }
        return super.onKeyDown(keyCode, event);
    }

}
