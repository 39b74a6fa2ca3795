/*
 * Stand-in for the Cocos2d-x JavaScript bridge: no script engine runs here, so evalString logs the
 * script it is given.
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", "evalString " + value);
    }
}
