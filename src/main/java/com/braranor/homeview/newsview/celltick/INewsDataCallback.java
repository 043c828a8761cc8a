/*
 * Generic callback with one success path that carries the loaded data and one failure path that
 * carries an integer error code.
 */
package com.braranor.homeview.newsview.celltick;

/**
 * Result of a news load, delivered on the main thread.
 */
public interface INewsDataCallback<T> {

    void onSuccess(T data);

    void onFailed(int errorCode);
}
