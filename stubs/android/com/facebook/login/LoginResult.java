/*
 * Stand-in for the Facebook SDK's login result (see com.facebook.CallbackManager).
 */
package com.facebook.login;

public class LoginResult {
}
