/*
 * Callbacks that LoginPresenter uses to drive the login screen's progress, errors and reply.
 */
package app.view;

public interface LoginView {
    void showProgress(String message);
    void hideProgress();
    void showServerError();
    void onLoginResponse(String result);

}
