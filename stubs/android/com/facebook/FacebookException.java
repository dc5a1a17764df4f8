// Stand-in for the Facebook SDK's FacebookException (facebook-core): the real SDK cannot start
// without a Facebook app credential, which the project has not got. The error type a login reports
// (the stand-in login never fails).
package com.facebook;

public class FacebookException extends RuntimeException {
}
