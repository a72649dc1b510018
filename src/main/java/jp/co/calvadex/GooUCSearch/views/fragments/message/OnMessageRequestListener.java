/*
 * Callbacks that report message-service results: user creation, login and GCM registration as
 * success/error pairs, the full message list, a single-message fetch with its error text, and the
 * unread count.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.old.model.MessageModel;

public interface OnMessageRequestListener {

    void onMessageCreateUserSuccess();

    void onMessageCreateUserError();

    void onMessageLoginSuccess();

    void onMessageLoginError();

    void onMessageGCMSuccess();

    void onMessageGCMError();

    void onMessageAllResponse(ArrayList<MessageModel> models);

    void onMessageOneRequestResponse(MessageModel messageModels);

    void onMessageOneRequestError(String message);

    void onMessageUnReadCount(int count);


}
