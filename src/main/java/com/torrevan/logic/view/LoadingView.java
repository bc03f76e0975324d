/*
 * Callbacks to show or hide loading state and refresh a view.
 */
package com.torrevan.logic.view;

public interface LoadingView {
    void showLoading();
    void cancelLoading();
    void refreshView();
}
