/*
 * Three constants naming which kind of failure occurred.
 */
package com.normeno.rc.newsic.data.uiModel;

public enum ErrorType {
    HTTP_ERROR,
    NETWORK_ERROR,
    OTHER_ERROR;

}
