/*
 * Connects a CardView to CardApiImpl for three requests: fetching linkage lists, fetching a card,
 * and updating a card. Each method passes its arguments on unchanged, together with an anonymous
 * callback that sends the raw response string to the matching view success method, or calls the
 * view's failure method on error. No response is parsed here.
 */
package com.obraria.android.presenter;

import android.util.Log;

import com.obraria.android.api.CardApiImpl;
import com.obraria.android.api.ResultCallback;
import com.obraria.android.listener.CardView;

public class CardPresenter {
    private final CardApiImpl api;
    CardView view;

    /**
     * The view is kept for the life of the presenter, and every callback uses it without a null
     * check.
     */
    public CardPresenter(CardView view) {
        this.view = view;
        api = new CardApiImpl();
    }

    /**
     * groupIds is a JSON array of option group ids, e.g. "[6,110]".
     */
    public void getLinkageList(String groupIds, String token) {
        api.getLinkageList(groupIds, token, new ResultCallback() {
            @Override
            public void onError() {
                view.onLinkageListFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onLinkageListSuccess(data);
            }
        });
    }

    /**
     * The uid, user type and token go to the API in that order. The raw card data returns through
     * onCardSuccess.
     */
    public void getCard(String uid, String userType, String token) {
        api.getCard(uid, userType, token, new ResultCallback() {
            @Override
            public void onError() {
                view.onCardFailed();
            }

            @Override
            public void onSuccess(String data) {
                view.onCardSuccess(data);
            }
        });
    }

    /**
     * The eleven profile fields are passed to the API in the same order they are declared, so any
     * reordering must match CardApiImpl.updateCard.
     */
    public void updateCard(String uid, String avatar, String name, String sex,
                           String position, String education, String workLife,
                           String customerExperience, String projectExperience, String email,
                           String phone) {
        // Only the uid is logged: the other fields are personal data.
        Log.e("CardPersenter", "updateCard: " + uid);
        api.updateCard(uid, avatar, name, sex, position, education, workLife, customerExperience,
                projectExperience, email, phone, new ResultCallback() {
                    @Override
                    public void onError() {
                        view.onUpdateCardFailed();
                    }

                    @Override
                    public void onSuccess(String data) {
                        view.onUpdateCardSuccess(data);
                    }
                });
    }
}
