/*
 * Single check reporting whether a view is currently active.
 */
package com.jalrivik.util.asynctask;

public interface IIsViewActive {

    boolean isViewActive();

}
