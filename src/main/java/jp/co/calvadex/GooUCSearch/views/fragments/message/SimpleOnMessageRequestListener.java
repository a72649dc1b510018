/*
 * Implements every OnMessageRequestListener callback as an empty method. A caller can subclass it
 * and override only the events it needs; any callback left unoverridden, including the error ones,
 * silently does nothing.
 */
package jp.co.calvadex.GooUCSearch.views.fragments.message;

import java.util.ArrayList;

import jp.co.calvadex.GooUCSearch.old.model.MessageModel;

public class SimpleOnMessageRequestListener implements OnMessageRequestListener {
    @Override
    public void onMessageCreateUserSuccess() {
    }

    @Override
    public void onMessageCreateUserError() {
    }

    @Override
    public void onMessageLoginSuccess() {

    }

    @Override
    public void onMessageLoginError() {

    }

    @Override
    public void onMessageGCMSuccess() {

    }

    @Override
    public void onMessageGCMError() {

    }

    @Override
    public void onMessageAllResponse(ArrayList<MessageModel> models) {

    }

    @Override
    public void onMessageOneRequestResponse(MessageModel messageModels) {
    }

    @Override
    public void onMessageOneRequestError(String message) {

    }

    @Override
    public void onMessageUnReadCount(int count) {

    }

}
