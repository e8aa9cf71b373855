package org.cocos2dx.lib;

import android.app.Activity;

/**
 * Stand-in for the Cocos2d-x engine's activity: a plain Activity. The engine, its GL view and the
 * native game are not part of this project.
 */
public class Cocos2dxActivity extends Activity {
}
