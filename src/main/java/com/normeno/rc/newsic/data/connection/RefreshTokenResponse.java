package com.normeno.rc.newsic.data.connection;

import model.TokenResponse;

/**
 * Reply of users/v1/token/refresh/, the same reply SessionManager reads as TokenResponse.
 */
public class RefreshTokenResponse extends TokenResponse {
}
