package model;

import androidx.annotation.Keep;

/**
 * The user inside a SessionResponse. It carries the same fields as UserInfo.
 */
@Keep
public class SessionUser extends UserInfo {
}
