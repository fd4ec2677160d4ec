package com.lanlera.ui.base;

/**
 * What every view offers its presenter. Java, so views may take the texts as String or String?.
 */
public interface MvpBaseView {

    void showProgress(boolean show);

    void showError(String error);

    void showMessage(String message, boolean flag);

    void showEmpty();
}
