package com.obraria.android.presenter;

import android.util.Log;

import com.obraria.android.api.CardApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.CardView;

/**
 * This class forwards card requests to CardApiImpl and passes each raw response string to the
 * view. The callbacks use view without a null check.
 */
public class CardPresenter {
    private final CardApiImpl api;
    CardView view;

    public CardPresenter(CardView view) {
        this.view = view;
        api = new CardApiImpl();
    }

    /**
     * A successful response goes to addMember, and an error calls leave.
     */
    public void submitCard(String userId, String code) {
        api.getLinkageList(userId, code, new ResultCallback() {
            @Override
            public void onError() {
                view.leave();
            }

            @Override
            public void onSuccess(String data) {
                view.addMember(data);
            }
        });
    }

    /**
     * A successful response goes to renameTo, and an error calls markRead.
     */
    public void submitCardWithCode(String name, String mark, String cardId) {
        api.getCard(name, mark, cardId, new ResultCallback() {
            @Override
            public void onError() {
                view.markRead();
            }

            @Override
            public void onSuccess(String data) {
                view.renameTo(data);
            }
        });
    }

    public void updateCard(String cardId, String name, String phone, String email,
                           String region, String address, String city, String company,
                           String title, String department, String desc) {
        // Only the card id is logged: the other fields are personal data.
        Log.e("CardPersenter", "updateCard: " + cardId);
        // The arguments are positional and must match updateCard's parameter order, with address
        // between region and city.
        api.updateCard(cardId, name, phone, email, region, address, city, company, title,
                department, desc, new ResultCallback() {
                    @Override
                    public void onError() {
                        view.mute();
                    }

                    @Override
                    public void onSuccess(String data) {
                        view.setTopic(data);
                    }
                });
    }
}
