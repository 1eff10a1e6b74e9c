/* Stand-in for the Facebook SDK's choice of login dialog. */
package com.facebook.login;

public enum LoginBehavior {
    WEB_ONLY
}
