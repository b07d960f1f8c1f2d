/*
 * Stand-in for the Tencent QQ SDK (not served by any registry): the error handed to
 * IUiListener.onError. Nothing fails that way here.
 */
package com.tencent.tauth;

public class UiError {
}
